/*
 * Applies the primary text colour of a ColorPair, animated, to every TextColorable in the public
 * items list.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public class TextColorUpdater {
    public List<TextColorable>
            items = new ArrayList<>();

    public void updateTextColors(ColorPair colors) {
        for (TextColorable item : items) {
            item.setTextColorAnimated(colors.getPrimary().textColor);
        }
    }
}
