package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * The theme colours, a {@link ColorPair} stored as "primaryValue,accentValue". Until one is chosen
 * (or when the stored text is unreadable) the default pair applies.
 */
public class PairPreference extends BasePref<ColorPair> {
    /** Indigo bars with a blue accent. */
    public static final ColorPair DEFAULT = new ColorPair(0xff3f51b5, 0xff448aff);

    public PairPreference(String key, SharedPreferences prefs) {
        super(key, DEFAULT.encode(), prefs);
    }

    @Override
    public synchronized ColorPair get() {
        ColorPair pair = ColorPair.parse(getString());
        return pair != null ? pair : DEFAULT;
    }

    @Override
    public synchronized void set(ColorPair value) {
        setString(value == null ? null : value.encode());
    }
}
