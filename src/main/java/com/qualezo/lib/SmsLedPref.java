package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether a long SMS is sent as several linked parts instead of being cut by the carrier. */
public class SmsLedPref extends BaseSwitchPreference {
    public SmsLedPref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().splitLongSmsPref);
        setTitleRes(R.string.settings_split_long_sms_title);
        setSummaryRes(R.string.settings_split_long_sms_summary);
    }
}
