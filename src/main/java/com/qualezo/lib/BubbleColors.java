package com.qualezo.lib;

import java.util.List;

/** One side's bubble colours: the bubble's background and its text. */
public class BubbleColors extends ColorItem {
    /**
     * @param textColor the text colour, or {@link #NO_RING} (3) to pick one that reads on the
     *                  background, or on defaultColor while the background is left to it (3)
     * @param defaultColor the colour the bubble is drawn in while its background is left to it
     */
    public BubbleColors(int backgroundColor, int textColor, int defaultColor) {
        super(backgroundColor, textColor == NO_RING && backgroundColor == NO_RING ? fromColor(defaultColor).textColor : textColor);
    }

    /** The palette the bubble style dialog offers bubble colours from. */
    public static final ColorPalette instance = new ColorPalette();

    /**
     * Puts the "theme's colour" entry ({@link #NO_RING}, drawn as an empty ring) first, unless the
     * list holds it already, so a style left to the theme finds its place in the colour flow.
     */
    public static void prepareColors(List<ColorItem> colors) {
        for (ColorItem item : colors) {
            if (item.color == NO_RING) {
                return;
            }
        }
        colors.add(0, ColorItem.fromColor(NO_RING));
    }
}
