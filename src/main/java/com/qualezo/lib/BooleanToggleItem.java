/*
 * A switch preference bound to the app's analytics setting. Toggling while enabled turns it off.
 * Otherwise it shows the permission fragment, unless the isSmsPermissionDenied check on the
 * preference returns true, in which case it switches on at once.
 */
package com.qualezo.lib;

import com.facebook.R;

public class BooleanToggleItem extends BaseSwitchPreference {

    public BooleanToggleItem(PreferenceScreen parent) {
        super(parent, AppPreferences.getInstance().enableAnalyticsPref);
        setTitle(R.string.abc_font_family_display_1_material);
        setSummary(R.string.abc_font_family_display_2_material);
    }

    @Override
    public void onToggle(BasePreference preference) {
        if (pref.isEnabled()) {
            pref.set(false);
        }
        else if (!((GearheadSmsGate) pref).isSmsPermissionDenied()) {
            new AndroidAutoPermissionFragment().show(screen);
        }
        else {
            pref.set(true);
        }
    }
}
