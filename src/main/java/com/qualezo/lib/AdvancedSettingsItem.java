package com.qualezo.lib;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.about.SettingsAboutActivity;

/** The settings home's row that opens the About screen: privacy, licences, credits and the message log. */
public class AdvancedSettingsItem extends SettingsItemBase {
    public AdvancedSettingsItem(PreferenceScreen screen) {
        super(screen);
        setTitle(R.string.settings_about_title);
        intent = SettingsAboutActivity.newIntent(screen);
    }
}
