/*
 * Draws an inline image inside text in a box that defaults to a square as tall as the font
 * (descent minus ascent), with optional padding and vertical shift. getSize reports the horizontal
 * advance and hands the font metrics to the layout. draw translates the canvas to the span's slot
 * and paints the drawable into a rectangle from 0,0 to width,height. Both go through
 * updateFontMetrics, which measures only once, so the first paint seen fixes the size. The
 * drawable is held through a weak reference and is fetched again from getDrawable after it has
 * been collected.
 */
package com.qualezo.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public abstract class BaseImageSpan extends ImageSpan {

    /**
     * Image size in pixels. On first use, updateFontMetrics sets both to the font height; for
     * example, ascent -30 and descent 8 give 38 by 38.
     */
    public int width;
    public int height;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    /**
     * Added to the image's top in draw, so positive values move the image down. updateFontMetrics
     * resets it to 0 on its first call.
     */
    public int baselineOffset = 0;

    public WeakReference<Drawable> drawableRef;

    /**
     * Reused destination rectangle. Left and top stay 0 because the canvas is translated instead;
     * right and bottom are set to width and height before each draw.
     */
    public Rect bounds = new Rect();

    public Paint.FontMetricsInt fontMetrics;

    public BaseImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public void updateFontMetrics(Paint paint) {
        // Later calls return at once, so a paint with another text size never resizes the span.
        if (this.fontMetrics != null) return;
        fontMetrics = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(fontMetrics);
        width = height = fontMetrics.descent - fontMetrics.ascent;
        baselineOffset = 0;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        if (b == null) return;
        updateFontMetrics(paint);
        int transY = 0;

        // With baseline alignment, the image is lifted by the current paint's descent. This moves
        // its bottom up from the line bottom toward the baseline.
        if (getVerticalAlignment() == ALIGN_BASELINE) {
            transY = -paint.getFontMetricsInt().descent;
        }

        canvas.save();
        // Example for bottom alignment: bottom 100, height 38, paddingBottom 2 and baselineOffset
        // 0 put the image's top at 60.
        canvas.translate(x + paddingLeft, bottom - height - paddingBottom + baselineOffset + transY);
        if (b instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) b;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                bounds.bottom = height;
                bounds.right = width;
                // The paint is shared with the text, so its flags and colour filter are saved here
                // and restored in finally. The drawable's own colour filter is borrowed so that
                // any tint still applies when the bitmap is drawn directly.
                int oldFlags = paint.getFlags();
                ColorFilter oldColorFilter = paint.getColorFilter();
                try {
                    paint.setAntiAlias(true);
                    paint.setDither(true);
                    paint.setFilterBitmap(true);

                    paint.setColorFilter(bitmapDrawable.getPaint().getColorFilter());
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                } finally {
                    paint.setFlags(oldFlags);
                    paint.setColorFilter(oldColorFilter);
                }
            }
        } else if (b instanceof InsetDrawable) {
            // This drawable's previous bounds are put back after drawing. The last branch leaves
            // the new bounds on the drawable.
            Rect oldBounds = new Rect(b.getBounds());
            bounds.bottom = height;
            bounds.right = width;
            b.setBounds(bounds);
            b.draw(canvas);
            b.setBounds(oldBounds);
        } else {
            bounds.bottom = height;
            bounds.right = width;
            b.setBounds(bounds);
            b.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public int getSize(Paint pain, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        updateFontMetrics(pain);
        // The layout gets this span's stored metrics, so the line is measured as if it held text
        // of the first-measured font.
        if (fm != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
            fm.leading = fontMetrics.leading;
        }
        // Example: paddings of 4 on each side around a 38-pixel image give an advance of 46.
        return paddingLeft + width + paddingRight;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    /**
     * Returns the weakly held drawable, or calls getDrawable again when no reference exists or it
     * was cleared. Each call logs whether the cache hit or missed.
     */
    public Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
            AppLog.instance.debug("BaseImageSpan cache miss");
        } else {
            AppLog.instance.debug("BaseImageSpan cache hit");
        }
        return d;
    }

}
