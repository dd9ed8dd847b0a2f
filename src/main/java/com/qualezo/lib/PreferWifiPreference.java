/*
 * Switch setting bound to the prefer-Wi-Fi preference, with the MMS APN network settings title and
 * summary.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class PreferWifiPreference extends BaseSwitchPreference {

    public PreferWifiPreference (PreferenceScreen root) {
        super(root, AppPreferences.getInstance().preferWifiPref);

        setTitleRes(R.string.mms_network_settings_apn_settings_prefer_wifi);
        setSummaryRes(R.string.mms_network_settings_apn_settings_prefer_wifi_summary);
    }
}
