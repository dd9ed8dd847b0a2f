package com.qualezo.lib;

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
}
