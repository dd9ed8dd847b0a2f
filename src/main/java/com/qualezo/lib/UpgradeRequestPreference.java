package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * Counts the upgrade requests shown to the user.
 */
public class UpgradeRequestPreference extends FontSizeValue {
    public UpgradeRequestPreference(String key, int defaultValue, SharedPreferences prefs) {
        super(key, defaultValue, prefs);
    }
}
