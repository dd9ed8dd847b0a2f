package com.qualezo.lib;

/** One side's bubble colours: the bubble's background and its text. */
public class BubbleColors extends ColorItem {
    /** @param textColor the text colour, or {@link #NO_RING} (3) to pick one that reads on the background */
    public BubbleColors(int backgroundColor, int textColor) {
        super(backgroundColor, textColor);
    }
}
