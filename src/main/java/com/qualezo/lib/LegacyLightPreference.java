package com.qualezo.lib;

import com.cung.gintext.hollow.R;

import java.util.List;

/**
 * The LED colour row, for releases before Android 8 (later ones set the light per notification
 * channel); a tap opens {@link LedColorPreference}.
 */
public class LegacyLightPreference extends BasePreference<BooleanSetting<String>> implements ResultListener2 {
    public static final LabeledOptionMap<String> summaryFormatter = new LedColorOptions();

    public LegacyLightPreference(PreferenceScreen screen, List<PersistentValue<String>> light) {
        super(screen, new BooleanSetting<>(light));
        setTitle(R.string.notificationstyle_prompt_ledblinkcolor);
        setResultListener(this);
    }

    @Override
    public void onResult(BasePreference preference) {
        new LedColorPreference().show(context);
    }

    @Override
    public void updateSummary() {
        summary = setting.hasConflict() ? getString(R.string.settings_conflict) : summaryFormatter.getLabel(context, setting);
    }
}
