/*
 * A switch row bound to the shared autoColorContactsPref, with its title and summary taken from
 * string resources.
 */
package com.qualezo.lib;

import com.cung.gintext.hollow.R;

public class AutoColorContactsSetting extends BaseSwitchPreference {
    public AutoColorContactsSetting(PreferenceScreen parent) {
        super(parent, AppPreferences.getInstance().autoColorContactsPref);

        setTitle(R.string.settings_auto_color_contacts);
        setSummary(R.string.settings_auto_color_contacts_summary);
    }
}
