package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether MMS are downloaded as soon as they arrive, for the records the screen edits. */
public class SmsNotificationPref extends CheckboxPreference {
    public SmsNotificationPref(PreferenceScreen screen, RecordList records) {
        super(screen, records, SettingKeys.instance.mmsAutoDownload, R.string.settings_mms_auto_download_title,
                R.string.settings_mms_auto_download_summary, R.string.settings_conflict);
    }
}
