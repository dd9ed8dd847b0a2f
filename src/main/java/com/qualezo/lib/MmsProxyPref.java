package com.qualezo.lib;

import com.cung.gintext.hollow.R;

/** The MMS proxy address of the hand-set MMS access point (shown while the APN is set by hand). */
public class MmsProxyPref extends ApnTextPref {
    public MmsProxyPref(PreferenceScreen screen) {
        super(screen, AppPreferences.getInstance().mmsProxyPref, R.string.mms_apn_proxy_title);
    }
}
