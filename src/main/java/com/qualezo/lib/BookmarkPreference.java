package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * The position (an offset or id text) to resume a list from; null when none was kept.
 */
public class BookmarkPreference extends StringPreference {
    public BookmarkPreference(String key, String defaultValue, SharedPreferences prefs) {
        super(key, defaultValue, prefs);
    }
}
