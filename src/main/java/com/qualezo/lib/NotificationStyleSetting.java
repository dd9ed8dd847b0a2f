/*
 * Checkbox preference for the notificationShowContact setting on the notification style screen; it
 * passes the prompt string, a zero argument and a conflict message to the base.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.notificationstyle.NotificationStyleActivity;

public class NotificationStyleSetting extends CheckboxPreference {
    public NotificationStyleSetting(NotificationStyleActivity forID, RecordList records) {
        super(forID, records, SettingKeys.Setting.notificationShowContact, R.string.notificationstyle_prompt_showContact, 0, R.string.settings_conflict);
    }
}
