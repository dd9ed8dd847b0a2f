package com.qualezo.lib;

/**
 * Marks the part of a bubble's text that a text selection may cover: the message's own text, not
 * the lines added under it. It has no look of its own and stays on the bubble's copy of the text.
 */
public class SelectionSpan {

    @Override
    public String toString() {
        return "SelectionSpan@" + Integer.toHexString(System.identityHashCode(this));
    }
}
