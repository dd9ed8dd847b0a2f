package com.qualezo.lib;

/**
 * The app's theme colours: a primary scheme (bars, bubbles) and an accent scheme (switches,
 * highlights), each a {@link ColorItem}. Stored by PairPreference as "primaryValue,accentValue".
 */
public class ColorPair {
    /** The plain colours of a pair, for views that only take an int. */
    public static final class Palette {
        public final int primary;
        public final int accent;

        public Palette(int primary, int accent) {
            this.primary = primary;
            this.accent = accent;
        }
    }

    public final ColorItem primary;
    public final ColorItem accent;

    public ColorPair(ColorItem primary, ColorItem accent) {
        this.primary = primary;
        this.accent = accent;
    }

    public ColorPair(int primaryValue, int accentValue) {
        this(ColorItem.fromValue(primaryValue), ColorItem.fromValue(accentValue));
    }

    public final ColorItem getPrimary() {
        return primary;
    }

    public final ColorItem getMainColor() {
        return primary;
    }

    public final ColorItem getAccent() {
        return accent;
    }

    public final ColorItem getAccentColor() {
        return accent;
    }

    public final Palette getPalette() {
        return new Palette(primary.primaryColor, accent.primaryColor);
    }

    /**
     * A new scheme of the primary colour, with its own mutable colour, for a view that tints
     * something in the theme colour and may change it (a selected bubble).
     */
    public final ColorItem createColorItem() {
        return ColorItem.fromValue(primary.value);
    }

    /** "primaryValue,accentValue", as {@link #parse} reads it. */
    public final String encode() {
        return primary.value + "," + accent.value;
    }

    /** Reads {@link #encode}'s form; null when the text is missing or malformed. */
    public static ColorPair parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new ColorPair(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColorPair && ((ColorPair) other).encode().equals(encode());
    }

    @Override
    public int hashCode() {
        return encode().hashCode();
    }

    @Override
    public String toString() {
        return encode();
    }
}
