package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** The note that opens the MMS fixes: what to try when MMS can't be sent or received. */
public class MmsFixCategoryPref extends BasePreference<Object> {
    public MmsFixCategoryPref(PreferenceScreen screen) {
        super(screen, null);
        setSummary(R.string.mms_network_settings_fixes_blurb);
    }
}
