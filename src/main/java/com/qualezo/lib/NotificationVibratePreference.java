/*
 * Checkbox preference bound to the in-conversation vibrate setting key, with its prompt string, a
 * 0 argument and the settings conflict string.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;
import com.qualezo.lib.ui.settings.sections.notificationstyle.NotificationStyleActivity;

public class NotificationVibratePreference extends CheckboxPreference {
  public NotificationVibratePreference(NotificationStyleActivity context, RecordList recordList) {
    super(context, recordList, SettingKeys.inConvo.vibrate, R.string.notificationstyle_prompt_inConvo_playVibrate, 0, R.string.settings_conflict);
  }
}
