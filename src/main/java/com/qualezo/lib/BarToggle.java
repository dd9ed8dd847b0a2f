package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseSwitch;

/**
 * Switch row for the heads-up bar style ("0" the full popup, "1" a slim bar), for the screen's
 * recipients. While their values disagree the switch is hidden and a tap sets them all to bar.
 */
public class BarToggle extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
    public static final String STYLE_FULL = "0";
    public static final String STYLE_BAR = "1";

    public BarToggle(PreferenceScreen screen, java.util.List<PersistentValue<String>> barStyle) {
        super(screen, new BooleanSetting<>(barStyle));
        layoutId = R.layout.settings_base_checkbox_preference;
        setTitle(R.string.notificationstyle_prompt_headsup_bar);
        setResultListener(this);
    }

    public final boolean isBar() {
        return !setting.hasConflict() && STYLE_BAR.equals(setting.get());
    }

    @Override
    public void onResult(BasePreference preference) {
        setting.set(isBar() ? STYLE_FULL : STYLE_BAR);
        refreshSummary();
        if (view != null) {
            bindView(view);
        }
    }

    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(R.string.settings_conflict) : "";
    }

    @Override
    public void bindView(View row) {
        BaseSwitch toggle = (BaseSwitch) row.findViewById(com.facebook.R.drawable.messenger_bubble_small_blue);
        toggle.setChecked(isBar());
        toggle.setClickable(false);
        toggle.setViewVisible(!setting.hasConflict());
    }
}
