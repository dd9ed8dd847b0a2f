/*
 * A boolean preference for tips, whose disable method turns the tip off by storing false.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class ToggleTipPreference extends BooleanPref2
{
    public ToggleTipPreference(String key, boolean defaultValue, SharedPreferences prefs)
    {
        super(key, defaultValue, prefs);
    }

    public void disable()
    {
        this.set(false);
    }
}
