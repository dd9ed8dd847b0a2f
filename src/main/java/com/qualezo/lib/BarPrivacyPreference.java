package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Switch: privacy mode, where notifications hide who wrote and what until the phone is unlocked.
 */
public class BarPrivacyPreference extends CheckboxPreference {
    public BarPrivacyPreference(PreferenceScreen screen, RecordList records) {
        super(screen, records, SettingKeys.instance.privacyMode, R.string.notificationstyle_prompt_privacyMode,
                R.string.notificationstyle_prompt_privacyMode_summary, R.string.settings_conflict);
    }
}
