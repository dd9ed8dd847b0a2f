/*
 * Mutable width-and-height pair that can swap its sides for a rotated orientation.
 */
package com.qualezo.lib;

public class Size {
    public int height;
    public int width;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size swapIf(Orientation orientation) {
        // A rotated orientation gives a new object; otherwise the same instance comes back, so
        // changing the result also changes this Size.
        if (orientation.isRotated()) {
            return new Size(this.height, this.width);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendHeader(this, sb, "[width=");
        // Appends width and height to the text from appendHeader, giving "[width=W,height=H]".
        return StringBuilders.appendTail(sb.append(this.width).append(",height="), this.height, "]");
    }
}
