/*
 * String preference that keeps a list of unique values in one comma-terminated string.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class StringSetPreference extends StringPreference {
    public StringSetPreference(String key, SharedPreferences sharedPrefs) {
        super(key, null, sharedPrefs);
    }

    /**
     * The stored value and saveValue, which StringHelper.concat builds from value and a comma,
     * both get a leading comma, so a match lines up with whole entries. For example, with "ab,c,"
     * stored and saveValue "b,", ",b," is not found in ",ab,c,", so "ab,c,b," is saved and true is
     * returned. A value already present causes no write and returns false.
     */
    public boolean addUnique(String value) {
        String currentValue = CommonUtils2.defaultIfEmpty(get(), "");
        String saveValue = StringHelper.concat(value, ",");
        boolean alreadyExists = ("," + currentValue).contains("," + saveValue);
        if (!alreadyExists) {
            set(currentValue + saveValue);
        }
        return !alreadyExists;
    }
}
