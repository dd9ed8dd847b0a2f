package com.qualezo.lib;

import android.graphics.Color;

import java.util.List;

/**
 * The launcher icon colours, one per launcher alias (ThemeColors.styleTable).
 */
public final class AppIconColors {
    private AppIconColors() {
    }

    /**
     * The icon colour nearest to {@code color} (by red, green and blue distance) and its index,
     * as {colour, index}; {3, -1} when there is no icon colour.
     */
    public static int[] match(int color) {
        List<ColorItem> items = ThemeColors.styleTable.getItems();
        int best = -1;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            int candidate = items.get(i).value;
            long dr = Color.red(candidate) - Color.red(color);
            long dg = Color.green(candidate) - Color.green(color);
            long db = Color.blue(candidate) - Color.blue(color);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best < 0 ? new int[]{ColorItem.NO_RING, -1} : new int[]{items.get(best).value, best};
    }
}
