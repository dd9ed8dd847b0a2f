/*
 * Maps a string key to one of a fixed set of ARGB colours, so equal keys always get the same
 * colour, and exposes that set as ColorItem values.
 */
package com.qualezo.lib;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {

    public static int[] colors = {
                0xffe53935,
                0xffe91e63,
                0xff9c27b0,
                0xff673ab7,
                0xff3f51b5,
                0xff448aff,
                0xff039be5,
                0xff0097a7,
                0xff009688,
                0xff388e3c,
                0xff689f38,
                0xffef6c00,
                0xffff5722,
                0xff757575,
        };

    public static int colorFor(String key) {
        if (TextUtils.isEmpty(key)) {
            return 3;
        }

        // The remainder is taken before Math.abs, so the index is always 0..13. A hash of 97 gives
        // 97 % 14 = 13, the last entry, and a hash of -5 gives index 5.
        int suppliedHash = key.hashCode();
        return colors[Math.abs(suppliedHash % colors.length)];
    }


    /** The palette as colour schemes, in palette order; a new list each call. */
    public List<ColorItem> getColors() {
        List<ColorItem> list = new ArrayList<>(colors.length);
        for (int color : colors) {
            list.add(ColorItem.fromColor(color));
        }
        return list;
    }
}
