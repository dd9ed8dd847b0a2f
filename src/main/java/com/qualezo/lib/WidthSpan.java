/*
 * Replacement span that reserves a fixed width for its text and draws a single "!" at the span's
 * start, on the baseline.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class WidthSpan extends ReplacementSpan {
    public int width;

    public WidthSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The text, range and font metrics are ignored, and fm is left unchanged.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText("!", x, y, paint);
    }
}
