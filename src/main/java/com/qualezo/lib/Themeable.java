package com.qualezo.lib;

/**
 * Something drawn in the app's theme colours that recolours itself when the theme changes.
 */
public interface Themeable {
    void applyTheme(ColorPair theme);
}
