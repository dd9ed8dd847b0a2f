/*
 * Builds an option map keyed by colors written as hex strings, each paired with an icon made from
 * that string: white first, then the style table's items of type 400 in their order, then black.
 */
package com.qualezo.lib;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class ColorPaletteMap extends LabeledOptionMap<String> {
    public ColorPaletteMap() {
        List<ColorItem> colors = ThemeColors.styleTable.getItemsByType(400);
        List<Integer> values = new ArrayList<>(2 + colors.size());
        values.add(Color.WHITE);
        for (ColorItem colorItem : colors)
            values.add(colorItem.value);
        values.add(Color.BLACK);

        List<String> list = new ArrayList<>(values.size());
        for (int color : values)
            list.add(Logger2.toHexString(color));
        for (String color : list)
            put(color, new ResourceDrawableIcon(color));
    }
}
