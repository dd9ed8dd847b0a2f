package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * The chosen bubble style (0, 1 or 2). {@link #bubbleResIds} holds, for each style, four bubble
 * drawables: the incoming (left) pair first, then the outgoing (right) pair.
 */
public class ThemeColors2 extends FontSizeValue {
    public static final int[] bubbleResIds = {
            com.cung.gintext.hollow.R.drawable.bubble_style0_left, com.cung.gintext.hollow.R.drawable.bubble_style0_left_tail,
            com.cung.gintext.hollow.R.drawable.bubble_style0_right, com.cung.gintext.hollow.R.drawable.bubble_style0_right_tail,
            com.cung.gintext.hollow.R.drawable.bubble_style1_left, com.cung.gintext.hollow.R.drawable.bubble_style1_left_tail,
            com.cung.gintext.hollow.R.drawable.bubble_style1_right, com.cung.gintext.hollow.R.drawable.bubble_style1_right_tail,
            com.cung.gintext.hollow.R.drawable.bubble_style2_left, com.cung.gintext.hollow.R.drawable.bubble_style2_left_tail,
            com.cung.gintext.hollow.R.drawable.bubble_style2_right, com.cung.gintext.hollow.R.drawable.bubble_style2_right_tail};

    /** Horizontal text insets (dp) of each style's bubble: start and end. */
    public static final int[][] insets = {{14, 10}, {12, 12}, {16, 8}};

    public ThemeColors2(String key, int defaultValue, SharedPreferences prefs) {
        super(key, defaultValue, prefs);
    }

    public int getStartX() {
        return insets[style()][0];
    }

    public int getEndX() {
        return insets[style()][1];
    }

    public final int style() {
        int style = get();
        return style < 0 || style >= insets.length ? 0 : style;
    }
}
