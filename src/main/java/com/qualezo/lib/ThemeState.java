package com.qualezo.lib;

/**
 * The theme mode in force: dark, OLED black, or (when neither) light.
 */
public final class ThemeState {
    public final boolean dark;
    public final boolean oled;
    public final boolean light;

    public ThemeState(boolean dark, boolean oled) {
        this.dark = dark;
        this.oled = oled;
        this.light = !dark && !oled;
    }

    @Override
    public String toString() {
        return light ? "light" : oled ? "oled" : "dark";
    }
}
