/*
 * Keeps one boolean across instance-state saves: onSaveInstanceState writes the current value
 * under key, and restore reads it back, falling back to defaultValue when the key is absent.
 */
package com.qualezo.lib;

import android.os.Bundle;

/** A boolean kept in the instance-state Bundle under its key. */
public class BooleanBundleState implements SaveStatePlugin {
    public final String key;
    public final boolean defaultValue;
    public boolean value;

    public BooleanBundleState(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    @Override
    public void restore(Bundle savedInstanceState) {
        // A null Bundle leaves the current value untouched.
        if (savedInstanceState != null) {
            value = savedInstanceState.getBoolean(key, defaultValue);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(key, value);
    }
}
