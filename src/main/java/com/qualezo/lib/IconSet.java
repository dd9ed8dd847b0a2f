package com.qualezo.lib;

/** A named group of drawables that the {@link IconCache} draws together. */
public class IconSet {
    public final String name;
    public final int[] resIds;
    /** The side of each drawn icon, in dp. */
    public final int sizeDp;

    public IconSet(String name, int sizeDp, int... resIds) {
        this.name = name;
        this.sizeDp = sizeDp;
        this.resIds = resIds;
    }
}
