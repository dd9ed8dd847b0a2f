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
    /** The white notification icon would not show on this theme's light background: give it a scrim. */
    public final boolean whiteIconNeedsScrim;
    /** The dark gray notification icon would not show on this theme's dark background. */
    public final boolean grayIconNeedsScrim;
    /** The black notification icon would not show on this theme's dark or black background. */
    public final boolean blackIconNeedsScrim;

    public ThemeState(boolean dark, boolean oled) {
        this.dark = dark;
        this.oled = oled;
        this.light = !dark && !oled;
        this.accentOnDark = !light;
        this.accentOnLight = light;
        this.whiteIconNeedsScrim = light;
        this.grayIconNeedsScrim = !light;
        this.blackIconNeedsScrim = !light;
    }

    @Override
    public String toString() {
        return light ? "light" : oled ? "oled" : "dark";
    }
}
