package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * The ids of the support articles or ideas the user marked, kept as one comma-separated text
 * ("3,7,9") under its key; empty until the first id is stored.
 */
public class SharedPrefsStore extends StringPreference {
    public SharedPrefsStore(String key, SharedPreferences prefs) {
        super(key, "", prefs);
    }

    /** The stored ids, read afresh from the text. */
    public final IdSet getIdSet() {
        return new IdSet(get());
    }
}
