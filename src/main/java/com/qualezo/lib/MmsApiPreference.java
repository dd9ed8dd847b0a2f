package com.qualezo.lib;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Which way MMS go out and come in: through the platform's MMS API (SmsManager, Android 5 and
 * later; the default there) or through the app's own connection to the carrier's MMSC.
 */
public class MmsApiPreference extends StringPreference {
    public static final String SYSTEM = "system";
    public static final String OWN = "own";

    public MmsApiPreference(String key, SharedPreferences prefs) {
        super(key, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? SYSTEM : OWN, prefs);
    }

    /** @return whether the platform's MMS API is used; never before Android 5 */
    public boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SYSTEM.equals(get());
    }
}
