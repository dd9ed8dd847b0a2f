package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * A choice stored as its option code ("0", "1", ...). Nothing stored reads as the default given,
 * else as "0", the first option.
 */
public class StringPref extends StringPreference {

    public StringPref(String key, SharedPreferences prefs) {
        super(key, "0", prefs);
    }

    public StringPref(String key, String defaultValue, SharedPreferences prefs) {
        super(key, defaultValue, prefs);
    }

    /** The stored code as written, without any mapping a subclass applies in get(). */
    public String getRawValue() {
        return getString();
    }
}
