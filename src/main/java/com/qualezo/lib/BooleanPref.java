/*
 * String preference read as a switch: the stored value "0" means off, and anything else means on.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class BooleanPref extends StringPreference {

    public BooleanPref(String key, String def, SharedPreferences pref) {
        super(key, def, pref);
    }

    public boolean isOff() {
        return this.get().equals("0");
    }
}
