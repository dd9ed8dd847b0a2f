package com.qualezo.lib;

import android.content.res.ColorStateList;

import java.util.List;

/**
 * One row of a ColorStateList under construction: the state set and the colour used when the
 * view's state matches it.
 */
public final class ColorStateEntry {
    public final int[] states;
    public final int color;

    public ColorStateEntry(int[] states, int color) {
        this.states = states;
        this.color = color;
    }

    /** The list of the entries in their order; the first entry that matches a view's state wins. */
    public static ColorStateList toColorStateList(List<ColorStateEntry> entries) {
        int[][] states = new int[entries.size()][];
        int[] colors = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            states[i] = entries.get(i).states;
            colors[i] = entries.get(i).color;
        }
        return new ColorStateList(states, colors);
    }
}
