/*
 * Replaces a text range with one square drawable. getSize reserves a width equal to the font's
 * ascent-to-descent height times scale and leaves the line metrics as the font's own. draw centres
 * the square vertically on that text height at x.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws an emoji image in place of its text, as a square as tall as the text's font, scaled by
 * scale (1 = font height).
 */
public class EmojiImageSpan extends ReplacementSpan {
    public final Drawable drawable;
    public final float scale;

    public EmojiImageSpan(Drawable drawable, float scale) {
        this.drawable = drawable;
        // A zero or negative scale falls back to 1.
        this.scale = scale <= 0 ? 1f : scale;
    }

    public final int sizeFor(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: ascent -20, descent 5 and scale 1.5 give round(37.5) = 38; the max keeps the
        // square at least 1 pixel.
        return Math.max(1, Math.round((fm.descent - fm.ascent) * scale));
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = sizeFor(paint);
        if (fm != null) {
            // Copying the paint's own metrics keeps the line height that plain text would have,
            // even when scale makes the image larger.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            return;
        }
        int size = sizeFor(paint);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int textTop = y + fm.ascent;
        int textHeight = fm.descent - fm.ascent;
        int left = Math.round(x);
        // With textHeight 25 and size 38, -13 / 2 = -6, so a larger image overhangs evenly above
        // and below.
        int imgTop = textTop + (textHeight - size) / 2;
        drawable.setBounds(left, imgTop, left + size, imgTop + size);
        drawable.draw(canvas);
    }
}
