/*
 * String preference whose get and set delegate to BasePref's getString and setString. These use
 * the key, default value and SharedPreferences passed to the constructor.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

public class StringPreference extends BasePref<String>
{
    public StringPreference(final String keyResId, final String defaultValue, final SharedPreferences preferences) {
        super(keyResId, defaultValue, preferences);
    }
    
    @Override
	public void set(final String value) {
        setString(value);
    }
    
    @Override
	public String get() {
        return getString();
    }
}
