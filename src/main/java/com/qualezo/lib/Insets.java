/*
 * Value object for top and bottom inset pixels, compared field by field, so equal tops and bottoms
 * make equal, same-hash instances.
 */
package com.qualezo.lib;

/** The top and bottom system window insets, in pixels. */
public class Insets {
    public final int top;
    public final int bottom;

    public Insets(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Insets && ((Insets) o).top == top && ((Insets) o).bottom == bottom;
    }

    @Override
    public int hashCode() {
        // For example, top 24 and bottom 48 give 24 * 31 + 48 = 792.
        return top * 31 + bottom;
    }

    @Override
    public String toString() {
        return "Insets[top=" + top + ", bottom=" + bottom + "]";
    }
}
