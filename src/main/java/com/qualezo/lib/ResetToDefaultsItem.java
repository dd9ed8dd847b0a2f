/*
 * Settings row with a two-step reset: the first button swaps itself out for a second, dangerous
 * button, and clicking that one restores every setting in settings to its defaults. showInitial
 * tracks which of the two buttons is visible. It flips on every click and is set back to true
 * whenever the row is made visible. The row is offered only when hasReset is true.
 */
package com.qualezo.lib;

import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.common.base.BaseButton;
import com.qualezo.lib.util.ViewUtil;

import java.util.HashMap;

public class ResetToDefaultsItem extends BasePreference {
    public BaseButton initialButton;
    public BaseButton dangerousButton;
    public boolean showInitial = true;
    public RecordList settings;
    public boolean hasReset;

    public ResetToDefaultsItem(PreferenceScreen screen, RecordList settings, boolean hasReset) {
        super(screen, null);
        this.settings = settings;
        this.hasReset = hasReset;

        layoutId = R.layout.settings_reset_to_defaults_button;
    }

    @Override
    public void bindView(View view) {
        initialButton = (BaseButton) view.findViewById(R.id.initial_button);
        initialButton.setOnClickListener(this);
        dangerousButton = (BaseButton) view.findViewById(R.id.dangerous_button);
        dangerousButton.setOnClickListener(this);

        if (initialButton != null) {
            initialButton.setViewVisible(showInitial);
            dangerousButton.setViewVisible(!showInitial);
        }
    }

    @Override
    public boolean isAvailable() {
        return hasReset;
    }

    @Override
    public void update() {
        if (initialButton != null) {
            initialButton.setViewVisible(showInitial);
            dangerousButton.setViewVisible(!showInitial);
        }
    }

    @Override
    public void onClick(View v) {
        // Flipping before the branch means a click on the dangerous button sets showInitial back
        // to true, so the initial button shows again the next time the row is updated.
        showInitial = !showInitial;

        if (v == dangerousButton) {
            for (SettingKeys s : settings) {
                // Each setting gets a shallow copy of its defaults map, so later edits to values
                // leave the defaults intact. The values are then applied under the screen's
                // settings scope, and the notification channel for the key is updated.
                s.values = (HashMap) s.defaults.clone();
                s.setScope(((PreferenceScreen) activity).getSettingsScope().getId());
                s.apply();
                NotificationChannels.getInstance().update(s.key);
                s.onReset();
            }
            ThemeManager.getStyleCache().cachedStyle = null;
            activity.getActionBarDelegate().dispatch();
        }
        else {
            if (initialButton != null) {
                initialButton.setViewVisible(showInitial);
                dangerousButton.setViewVisible(!showInitial);
            }
        }
        super.onClick(v);
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (view != null) {
            view.setVisibility(ViewUtil.toVisibility(visible));
        }
        if (visible) {
            showInitial = true;
        }
    }
}
