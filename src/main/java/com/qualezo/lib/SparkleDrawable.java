/*
 * Wraps a source drawable and paints the current sparkle burst over it. Size, bounds, alpha and
 * colour filter pass through to the source. A new burst given to play replaces the old one.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a drawable with a {@link SparkleAnimation} over it.
 */
public class SparkleDrawable extends Drawable {
    public final Drawable source;
    public SparkleAnimation animation;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SparkleDrawable(Drawable source, SparkleAnimation animation) {
        this.source = source;
        this.animation = animation;
        // Copying the source's bounds runs onBoundsChange only if they differ, which hands them
        // back to source.
        setBounds(source.getBounds());
    }

    /** Starts this burst over the drawable, in place of the one shown before. */
    public void play(SparkleAnimation animation) {
        if (this.animation != null) {
            // Cancelling the old burst still ends its animator, so its listener hears
            // onSparkleEnd.
            this.animation.cancel();
        }
        this.animation = animation;
        animation.start();
        // Asks only for the first frame; later frames need the burst's listener to invalidate.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        source.draw(canvas);
        if (animation != null) {
            // Draws nothing once the burst has stopped, since SparkleAnimation.draw returns early
            // then.
            animation.draw(canvas, paint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        source.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return source.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return source.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the source; the sparkles fade through their own paint.
        source.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        source.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
