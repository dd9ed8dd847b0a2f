/*
 * Settings entry that launches the customise-look screen and, on its first click, attaches an 18
 * dp colour widget built from the current theme settings.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.look.SettingsCustomiseLookActivity;

public class CustomiseLookItem extends SettingsItemBase {

    public boolean shownOnce = false;

    public CustomiseLookItem(PreferenceScreen screen) {
        super(screen);
        setTitleRes(R.string.settings_customise_look_title);
        setSummaryRes(R.string.settings_customise_look_summary);
        // host is cast to Context, so it must be one or the constructor throws ClassCastException.
        launchIntent = SettingsCustomiseLookActivity.createIntent((Context) host);
    }

    @Override
    public void onClick(View view) {
        if (!shownOnce) {
            setWidget(view, ThemeColorPreference.createColorView(host, ThemeManager.getInstance().settings, DensityUtil.dpToPx(18)));
        }
        shownOnce = true;
    }
}
