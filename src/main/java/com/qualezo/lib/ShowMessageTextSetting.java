/*
 * Checkbox preference for the showMessageText setting, titled by its prompt string and paired with
 * the settings-conflict string.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class ShowMessageTextSetting extends CheckboxPreference
{
    public ShowMessageTextSetting(PreferenceScreen screen, RecordList recordList)
    {
        super(screen, recordList, SettingKeys.Setting.showMessageText, R.string.notificationstyle_prompt_showMessageText, 0, R.string.settings_conflict);
    }
}
