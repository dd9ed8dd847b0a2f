package com.qualezo.lib;

import android.graphics.Color;

/**
 * A colour scheme built from one base colour: the base itself and the shades, text and ripple
 * colours that views drawn on it use. Whether the base is dark decides the text colours.
 */
public class ColorItem {
    /** Ring colour meaning "no ring". */
    public static final int NO_RING = 3;

    public final int value;
    public int color;
    public final int primaryColor;
    public final int baseColor;
    public final int fillColor;
    public final int backgroundColor;
    public final int darkColor;
    public final int altColor;
    public final int secondaryColor;
    public final int tertiaryColor;
    public final int accentColor;
    public int textColor;
    public final int foregroundColor;
    public final int onPrimaryColor;
    public final int iconColor;
    public final int rippleColor;
    public final int outlineColor;
    public final int ringColor;
    /** The colour of an icon or edge drawn on this colour (a fab's icon). */
    public final int borderColor;
    /** This colour pressed: a little lighter when dark, a little darker when light. */
    public final int pressedColor;
    /** A red for warnings drawn on this colour. */
    public final int alertColor;

    public ColorItem(int value) {
        this(value, NO_RING);
    }

    /** A scheme with its own text colour; {@link #NO_RING} (3) picks it from the colour's darkness. */
    public ColorItem(int value, int textColor) {
        this.value = value;
        this.color = value;
        this.primaryColor = value;
        this.baseColor = value;
        this.fillColor = value;
        this.backgroundColor = value;
        boolean dark = isDarkColor(value);
        this.darkColor = shade(value, 0.75f);
        this.altColor = dark ? shade(value, 1.4f) : shade(value, 0.6f);
        this.secondaryColor = dark ? 0xB3FFFFFF : 0x8A000000;
        this.tertiaryColor = dark ? 0x80FFFFFF : 0x61000000;
        this.accentColor = dark ? shade(value, 1.6f) : shade(value, 0.5f);
        this.textColor = textColor != NO_RING ? textColor : dark ? 0xFFFFFFFF : 0xDE000000;
        this.foregroundColor = this.textColor;
        this.onPrimaryColor = this.textColor;
        this.iconColor = dark ? 0xFFFFFFFF : 0x8A000000;
        this.rippleColor = dark ? 0x40FFFFFF : 0x40000000;
        this.outlineColor = 0x1F000000;
        this.ringColor = needsOutline() ? outlineColor : NO_RING;
        this.borderColor = this.iconColor;
        this.pressedColor = dark ? shade(value, 1.2f) : shade(value, 0.85f);
        this.alertColor = dark ? 0xFFFF8A80 : 0xFFD32F2F;
    }

    /** Replaces the text colour, as a bubble's text colour animation does. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public static ColorItem fromColor(int color) {
        return new ColorItem(color);
    }

    public static ColorItem fromValue(int value) {
        return new ColorItem(value);
    }

    /** The scheme of palette entry {@code id} (wrapping around the palette). */
    public static ColorItem forId(int id) {
        int[] colors = ColorPalette.colors;
        return new ColorItem(colors[Math.abs(id) % colors.length]);
    }

    public final boolean isDark() {
        return isDarkColor(color);
    }

    public final boolean isLight() {
        return !isDark();
    }

    /** A near-white colour needs an outline to stand out on a light background. */
    public final boolean needsOutline() {
        return luminance(color) > 0.9;
    }

    /**
     * Whether a button of this colour is drawn raised with a thin edge, which a near-white colour
     * needs to stand out from a light background.
     */
    public final boolean hasElevation() {
        return needsOutline();
    }

    /** Whether two colours differ enough to be told apart (sum of channel differences). */
    public static boolean isDistinct(int first, int second) {
        int diff = Math.abs(Color.red(first) - Color.red(second))
                + Math.abs(Color.green(first) - Color.green(second))
                + Math.abs(Color.blue(first) - Color.blue(second));
        return diff > 48;
    }

    public static boolean isDarkColor(int color) {
        return luminance(color) < 0.5;
    }

    static double luminance(int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
    }

    /** Scales the RGB channels by {@code factor}, keeping alpha. */
    static int shade(int color, float factor) {
        int r = Math.min(255, Math.round(Color.red(color) * factor));
        int g = Math.min(255, Math.round(Color.green(color) * factor));
        int b = Math.min(255, Math.round(Color.blue(color) * factor));
        return Color.argb(Color.alpha(color), r, g, b);
    }
}
