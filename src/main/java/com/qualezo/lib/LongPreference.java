/*
 * Stores a long preference through BasePref as its decimal string. The default and each set value
 * go through format, and get parses the stored string back into a Long.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class LongPreference extends BasePref<Long> {

    public LongPreference(String keySuffix, long defValue, SharedPreferences prefs) {
        super(keySuffix, format(defValue), prefs);
    }

    @Override
    public void set(Long value) {
        setString(format(value));
    }

    public static String format(long value) {
        return "" + value;
    }

    @Override
    public Long get() {
        // Long.parseLong throws NumberFormatException if the stored string is not a decimal long.
        return Long.parseLong(getString());
    }

    public static long parseLong(String aString) {
        return Long.parseLong(aString);
    }

}
