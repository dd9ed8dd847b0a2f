package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** A fix for carriers that only take MMS over mobile data: turn Wi-Fi off while an MMS goes out. */
public class MmsFixPref extends BaseSwitchPreference {
    public MmsFixPref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().deactivateWifiPref);
        setTitleRes(R.string.mms_network_settings_deactivate_wifi);
        setSummaryRes(R.string.mms_network_settings_deactivate_wifi_summary);
    }
}
