package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** The MMS proxy port of the hand-set MMS access point (shown while the APN is set by hand). */
public class MmsTimeoutPref extends ApnTextPref {
    public MmsTimeoutPref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().mmsPortPref, R.string.mms_apn_port_title);
    }
}
