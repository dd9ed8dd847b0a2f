/*
 * Integer preference built from a key, a default and SharedPreferences; isLevelThree reports
 * whether get() returns 3.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class IntPref extends FontSizeValue
{
    public IntPref(String key, int default_, SharedPreferences sp)
    {
        super(key, default_, sp);
    }

    public boolean isLevelThree()
    {
        return get() == 3;
    }
}
