package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** Whether a long text is sent as separate single SMS, one per part, instead of one linked multipart SMS. */
public class SmsLedPref extends BaseSwitchPreference {
    public SmsLedPref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().splitLongSmsPref);
        setTitleRes(R.string.settings_split_long_sms_title);
        setSummaryRes(R.string.settings_split_long_sms_summary);
    }
}
