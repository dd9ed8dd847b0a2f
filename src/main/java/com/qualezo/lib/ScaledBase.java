/*
 * Smooth scroller whose per-pixel scroll time depends only on screen density.
 */
package com.qualezo.lib;

import android.content.Context;
import android.util.DisplayMetrics;

public abstract class ScaledBase extends PixelSmoothScroller {
    public ScaledBase(Context context) {
        super(context);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics metrics) {
        // Equals 125 / densityDpi, for example 125 / 160 = 0.78125 at 160 dpi and about 0.26 at
        // 480 dpi, so denser screens scroll each pixel faster.
        return 25f / metrics.densityDpi * 5;
    }

    @Override
    public String toString() {
        return ToStringHelper.describeWithId(this);
    }
}
