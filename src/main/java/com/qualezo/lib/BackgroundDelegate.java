package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Draws behind the children of a view that hands its background drawing over. */
public interface BackgroundDelegate {
    void drawBackground(View view, Canvas canvas);

    /** Whether the drawable is one this delegate draws, so the view must accept its invalidations. */
    boolean isDrawingDrawable(Drawable drawable);
}
