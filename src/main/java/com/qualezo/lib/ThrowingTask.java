package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a drawable in place of the text it covers, sitting on the line's bottom, with
 * {@link #spacing} pixels kept free above it. The drawable keeps the bounds it was given; without
 * bounds it is drawn at its intrinsic size.
 */
public class ThrowingTask extends ReplacementSpan {
    public final Drawable drawable;
    public int spacing;
    public boolean needsScaling;

    public ThrowingTask(Drawable drawable) {
        this.drawable = drawable;
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), 0), Math.max(drawable.getIntrinsicHeight(), 0));
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int height = drawable.getBounds().height() + spacing;
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return drawable.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, bottom - drawable.getBounds().height());
        drawable.draw(canvas);
        canvas.restore();
    }
}
