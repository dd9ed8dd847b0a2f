/*
 * Switch preference bound to the manual MMS APN setting in AppPreferences, whose summary text
 * follows its checked state.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class ApnSettingsPreference extends BaseSwitchPreference {
    public ApnSettingsPreference(PreferenceScreen preferenceScreen_) {
        super(preferenceScreen_, AppPreferences.getInstance().manualMmsApnPref);
        setTitleRes(R.string.mms_network_settings_apn_settings_manually_configure_title);
    }

    @Override
    public void updateSummary() {
        // Checked shows the APN settings summary; unchecked shows the manual-configure summary.
        setSummaryRes(isChecked()
            ? R.string.mms_network_settings_apn_settings_summary
            : R.string.mms_network_settings_apn_settings_manually_configure_summary);
    }
}
