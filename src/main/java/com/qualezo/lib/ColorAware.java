package com.qualezo.lib;

/**
 * Something drawn in the colours of a conversation, told when they change. Implementations
 * override one of the two methods; each falls back on the other.
 */
public interface ColorAware {
    /** Takes the colours. */
    default void applyColor(ColorItem colors) {
        setColorScheme(colors);
    }

    /** Takes the colours. */
    default void setColorScheme(ColorItem colors) {
        applyColor(colors);
    }
}
