package com.qualezo.lib;

/**
 * Colours laid out in rows of {@code columnCount}: row r, column c is
 * {@code colors[r * columnCount + c]}. The bubble colour rows keep the swatch in column 0 and the
 * ring colours for the light, dark and black themes in columns 1 to 3.
 */
public class ColorGrid {
    public final int columnCount;
    public final int[] colors;

    public ColorGrid(int columnCount, int[] colors) {
        if (columnCount <= 0 || colors.length % columnCount != 0) {
            throw new IllegalArgumentException("colors must fill whole rows of " + columnCount);
        }
        this.columnCount = columnCount;
        this.colors = colors;
    }
}
