/*
 * Image span that draws a given Drawable, scaled to the line height with its aspect ratio kept.
 */
package com.qualezo.lib;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class DrawableSpan extends BaseImageSpan {
    public Drawable drawable;

    public DrawableSpan(Drawable drawable, int alignment) {
        super(null, alignment);
        this.drawable = drawable;
    }

    public DrawableSpan(Drawable drawable) {
        this(drawable, 0);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void updateFontMetrics(Paint paint) {
        // Metrics are computed once; later calls keep the first result.
        if (fontMetrics != null) {
            return;
        }
        super.updateFontMetrics(paint);
        baselineOffset = -Math.abs(fontMetrics.bottom - fontMetrics.top - height) / 2;
        float intrinsicWidth = drawable.getIntrinsicWidth();
        // Width follows the drawable's aspect ratio: height 40 with intrinsic 20 wide by 10 high
        // gives width 80.
        width = (int) ((float) height / drawable.getIntrinsicHeight() * intrinsicWidth);
    }
}
