/*
 * Maps light colour resource ids to their dark versions, keyed by the light id. The constructor
 * fills in three pairs.
 */
package com.qualezo.lib;

import android.util.SparseIntArray;

import com.cung.gintext.hollow.R;

public final class DarkColorMap extends SparseIntArray
{

    public DarkColorMap(int initialCapacity)
    {
        // The capacity is only a size hint; the three puts below still grow the map if needed.
        super(initialCapacity);
        put(R.color.screen_background, R.color.screen_background_dark);
        put(R.color.common_item_pressed, R.color.common_item_pressed_dark);
        put(R.color.listview_divider_color, R.color.listview_divider_color_dark);
    }
}
