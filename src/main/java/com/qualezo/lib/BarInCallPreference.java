package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/**
 * Switch: whether a message that arrives during a phone call plays the notification sound.
 */
public class BarInCallPreference extends CheckboxPreference {
    public BarInCallPreference(PreferenceScreen screen, RecordList records) {
        super(screen, records, SettingKeys.instance.inCallSound, R.string.notificationstyle_prompt_inCall_playSound, 0, R.string.settings_conflict);
    }
}
