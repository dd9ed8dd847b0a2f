package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * A flag that knows its default, so callers can tell whether the user changed it.
 */
public class DriveModePreference extends BooleanPref2 {
    public final boolean defaultValue;

    public DriveModePreference(String key, boolean defaultValue, SharedPreferences prefs) {
        super(key, defaultValue, prefs);
        this.defaultValue = defaultValue;
    }

    /** True while the value equals the default, whether stored or not. */
    public boolean isDefault() {
        return getValue() == defaultValue;
    }
}
