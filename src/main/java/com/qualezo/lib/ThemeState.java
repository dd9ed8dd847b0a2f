package com.qualezo.lib;

/**
 * The theme mode in force: dark, OLED black, or (when neither) light.
 */
public final class ThemeState {
    public final boolean dark;
    public final boolean oled;
    public final boolean light;
    /** A dark primary colour would not show on this theme's dark background: use the accent. */
    public final boolean accentOnDark;
    /** A light primary colour would not show on this theme's light background: use the accent. */
    public final boolean accentOnLight;

    public ThemeState(boolean dark, boolean oled) {
        this.dark = dark;
        this.oled = oled;
        this.light = !dark && !oled;
        this.accentOnDark = !light;
        this.accentOnLight = light;
    }

    @Override
    public String toString() {
        return light ? "light" : oled ? "oled" : "dark";
    }
}
