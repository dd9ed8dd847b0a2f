package com.qualezo.lib;

import android.text.NoCopySpan;

/**
 * Marks the part of a bubble's text that a long press selects as a whole (for example a formatted
 * code). It has no look of its own and is not copied with the text.
 */
public class SelectionSpan implements NoCopySpan {

    @Override
    public String toString() {
        return "SelectionSpan@" + Integer.toHexString(System.identityHashCode(this));
    }
}
