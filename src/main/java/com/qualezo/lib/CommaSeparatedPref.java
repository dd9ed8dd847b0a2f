/*
 * Keeps a set of tags in one string preference as a comma-joined list whose default is null.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class CommaSeparatedPref extends StringPreference {
    public CommaSeparatedPref(String str, SharedPreferences sharedPreferences) {
        super(str, null, sharedPreferences);
    }

    public void addTag(String str) {
        String value = get();
        // Appends the tag only if it is not already a whole comma-delimited item; e.g. value
        // "a,bc" with tag "b" matches none of the four patterns and becomes "a,bc,b".
        if (!(!TextUtils.isEmpty(value) && !TextUtils.isEmpty(str) && (value.equals(str) || value.startsWith(str + ",") || value.endsWith("," + str) || value.contains("," + str + ",")))) {
            // An empty tag writes the current value back unchanged, and with no stored value the
            // tag is stored alone.
            if (TextUtils.isEmpty(str)) {
                str = value;
            } else if (value != null) {
                str = value + "," + str;
            }
            set(str);
        }
    }

    /**
     * Uses the same whole-item match as addTag, so an empty value or empty tag is never found.
     */
    public boolean hasTag(String str) {
        String value = get();
        return !TextUtils.isEmpty(value) && !TextUtils.isEmpty(str) && (value.equals(str) || value.startsWith(str + ",") || value.endsWith("," + str) || value.contains("," + str + ","));
    }
}
