/*
 * Switch row bound to the add-mobile-only preference, with its title and summary taken from string
 * resources.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class MobileContactsOnlyPreference extends BaseSwitchPreference {

    public MobileContactsOnlyPreference(PreferenceScreen preferenceScreen) {
        super(preferenceScreen, AppPreferences.getInstance().addMobileOnlyPref);
        setTitleResource(R.string.settings_mobile_contacts_only_title);
        setSummaryResource(R.string.settings_mobile_contacts_only_summary);
    }
}
