package com.qualezo.lib;

import android.graphics.Canvas;

/**
 * Draws over the children of a view, after they are drawn. The canvas is the host's, so a
 * delegate that is itself a child view offsets its drawing by its own position.
 */
public interface ForegroundDelegate {
    void drawForeground(Canvas canvas);
}
