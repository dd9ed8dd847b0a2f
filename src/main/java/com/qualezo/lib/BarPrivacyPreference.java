package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Switch: whether a message that arrives in the conversation on screen vibrates (the second row
 * under the open conversation's header, as BarConvoPreference is its first).
 */
public class BarPrivacyPreference extends CheckboxPreference {
    public BarPrivacyPreference(PreferenceScreen screen, RecordList records) {
        super(screen, records, SettingKeys.instance.conversationVibrate, R.string.notificationstyle_prompt_inConvo_vibrate, 0, R.string.settings_conflict);
    }
}
