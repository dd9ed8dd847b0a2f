package com.qualezo.lib;

/**
 * The declared size of a banner ad in dp. A banner of {@link #TYPE_FIXED} has the given height;
 * one of {@link #TYPE_FLEXIBLE} takes the height of what it loads.
 */
public class AdSize {
    public static final int TYPE_FIXED = 0;
    public static final int TYPE_FLEXIBLE = 1;
    /** The standard 320 x 50 phone banner. */
    public static final AdSize BANNER = new AdSize(TYPE_FIXED, 320, 50);

    public final int type;
    public final int width;
    public final int height;

    public AdSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "AdSize[" + (type == TYPE_FIXED ? width + "x" + height : "flexible") + "]";
    }
}
