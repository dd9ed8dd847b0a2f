/*
 * Checkbox preference bound to the markAsRead setting, passing its prompt, hint and
 * settings-conflict string resources to CheckboxPreference.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class MarkAsReadPreference extends CheckboxPreference {
    public MarkAsReadPreference(PreferenceScreen recordList, RecordList settingKeyElement) {
        super(recordList, settingKeyElement, SettingKeys.Setting.markAsRead, R.string.notificationstyle_prompt_markAsRead,
                R.string.notificationstyle_prompt_markAsRead_hint, R.string.settings_conflict);
    }
}
