package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** The MMSC address of the hand-set MMS access point (shown while the APN is set by hand). */
public class MmsSizePref extends ApnTextPref {
    public MmsSizePref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().mmscUrlPref, R.string.mms_apn_mmsc_title);
    }
}
