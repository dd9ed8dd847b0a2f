/*
 * Settings switch bound to the shared AppPreferences activateMobileDataPref, labelled with the APN
 * settings activate-mobile-data title and summary strings.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class ActivateMobileDataItem extends BaseSwitchPreference {
    public ActivateMobileDataItem(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().activateMobileDataPref);
        setTitleRes(R.string.mms_network_settings_apn_settings_activate_mobile_data);
        setSummaryRes(R.string.mms_network_settings_apn_settings_activate_mobile_data_summary);
    }
}
