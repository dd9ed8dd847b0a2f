package com.qualezo.lib;

import android.content.SharedPreferences;

/**
 * The text size setting, stored as a percentage of the normal size (100). Scaling counts as enabled
 * once any other size is chosen.
 */
public class FontScale extends FontSizeValue {
    public static final int NORMAL = 100;

    /** The sizes the slider offers, smallest first. */
    public static final int[] sizes = {85, 100, 115, 130, 150, 175};

    public FontScale(String key, SharedPreferences prefs) {
        super(key, NORMAL, prefs);
    }

    /** The factor a percentage stands for: 150 gives 1.5. */
    public static float forSize(int size) {
        return size / (float) NORMAL;
    }

    /**
     * A percentage's text size in units of the normal size: 150 gives 1.5. The font size dialog's
     * labels multiply it by the normal size in sp over the current scale.
     */
    public static float toTextSize(int size) {
        return forSize(size);
    }

    public boolean isEnabled() {
        return get() != NORMAL;
    }
}
