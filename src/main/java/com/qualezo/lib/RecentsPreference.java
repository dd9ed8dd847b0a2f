package com.qualezo.lib;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of ids, most recent first, stored as one comma-joined string ("a,b,c"). Nothing stored
 * reads as an empty list.
 */
public class RecentsPreference extends BasePref<List<String>> {

    public RecentsPreference(String key, String defaultValue, SharedPreferences prefs) {
        super(key, defaultValue, prefs);
    }

    @Override
    public synchronized List<String> get() {
        String text = getString();
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(text.split(",")));
    }

    @Override
    public synchronized void set(List<String> ids) {
        setString(ids == null || ids.isEmpty() ? null : TextUtils.join(",", ids));
    }
}
