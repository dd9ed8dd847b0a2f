/*
 * Groups the per-account preferences stored under one key prefix: each sub-preference key is the
 * prefix plus a fixed suffix, and clearPrefixed deletes every stored key starting with that prefix
 * in one batch.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class AccountPrefs extends StringPreference {
    public String prefix;

    public FontSizeValue counterPref;
    public BooleanPref2 himPref;
    public BooleanPref2 hotgPref;
    public CommaSeparatedPref hgPref;
    public FontSizeValue naPref;
    public FontSizeValue namPref;
    public StringPreference vnPref;

    public AccountPrefs(String value, String prefix, SharedPreferences prefs) {
        // Passes value in the slot the sub-preferences below use for their key, with a null
        // default.
        super(value, null, prefs);
        this.prefix = prefix;

        counterPref = new FontSizeValue(prefix + "tuwbss", 0, prefs);
        himPref = new BooleanPref2(prefix + "him", false, prefs);
        hotgPref = new BooleanPref2(prefix + "hotgs", false, prefs);
        hgPref = new CommaSeparatedPref(prefix + "hg", prefs);
        naPref = new FontSizeValue(prefix + "na", 0, prefs);
        namPref = new FontSizeValue(prefix + "nam", 1, prefs);
        vnPref = new StringPreference(prefix + "vn", null, prefs);
    }

    public void clearPrefixed() {
        AppPreferences prefs = AppPreferences.getInstance();
        String prefix = this.prefix;
        // Removes keys from the AppPreferences singleton's store, not from the prefs given to the
        // constructor; apply writes the removals asynchronously.
        SharedPreferences.Editor editor = prefs.prefs.edit();
        for (String key : prefs.prefs.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
