package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Switch: whether a message that arrives in the conversation on screen plays the sound.
 */
public class BarConvoPreference extends CheckboxPreference {
    public BarConvoPreference(PreferenceScreen screen, RecordList records) {
        super(screen, records, SettingKeys.instance.conversationSound, R.string.notificationstyle_prompt_inConvo_playSound, 0, R.string.settings_conflict);
    }
}
