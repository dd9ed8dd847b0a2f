package com.qualezo.lib;

import android.graphics.Bitmap;

/** One drawn icon of the {@link IconCache}: the drawable it was drawn from and its bitmap. */
public class IconEntry {
    public final int resId;
    public final Bitmap bitmap;

    public IconEntry(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }
}
