/*
 * Stores an int preference as decimal text through the base string preference and parses it back
 * on each read, so every get and set converts.
 */
package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * An int preference, stored as decimal text ("30").
 */
public class FontSizeValue extends BasePref<Integer> {

    public FontSizeValue(String key, int defaultValue, SharedPreferences prefs) {
        super(key, Integer.toString(defaultValue), prefs);
    }

    @Override
    public synchronized Integer get() {
        // Integer.parseInt throws NumberFormatException if the stored text is not a decimal int.
        return Integer.parseInt(getString());
    }

    @Override
    public synchronized void set(Integer value) {
        setString(Integer.toString(value));
    }

    public int getValue() {
        return get();
    }

    /**
     * Read and write happen under one lock, so two threads each adding 1 to 30 leave 32, not 31.
     */
    public synchronized void increaseBy(int amount) {
        set(get() + amount);
    }

    public void increment() {
        increaseBy(1);
    }
}
