package com.qualezo.lib;

import android.graphics.Color;

/**
 * The notification light colours the settings offer, by name. "none" (or any unknown name) is
 * TRANSPARENT, which means lights off.
 */
public final class LightColors {
    private LightColors() {
    }

    public static int toColor(String name) {
        if (name == null) {
            return Color.TRANSPARENT;
        }
        switch (name) {
            case "white":
                return Color.WHITE;
            case "blue":
                return Color.BLUE;
            case "green":
                return 0xFF00FF00;
            case "red":
                return 0xFFFF0000;
            case "orange":
                return 0xFFFFA500;
            case "magenta":
                return 0xFFFF00FF;
            case "cyan":
                return 0xFF00FFFF;
            default:
                return Color.TRANSPARENT;
        }
    }
}
