/*
 * Draws a wrapped drawable and, when enabled, a stroked circle over it, with the radius reduced so
 * the stroke stays within the bounds. The wrapped drawable's invalidate and schedule requests are
 * re-sent to this drawable's own callback with this as source, and bounds changes are passed down
 * to it. The constant state rebuilds the wrapper from a new copy of the inner drawable plus the
 * ring color.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class StrokedCircleDrawable extends DebugDrawable implements Drawable.Callback {
    public Drawable drawable;
    public static final float ringWidth = StreamUtils.minStrokeWidth;
    public Paint ringPaint;
    /**
     * Stays false until setRingColor receives a value other than 3.
     */
    public boolean ringEnabled = false;

    static class StrokedCircleState extends Drawable.ConstantState {
        public int ringColor;
        public Drawable baseDrawable;

        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        public StrokedCircleState(int i, Drawable drawable) {
            this.ringColor = i;
            this.baseDrawable = drawable;
        }

        @Override
        public Drawable newDrawable() {
            StrokedCircleDrawable strokedCircleDrawable = new StrokedCircleDrawable(this.baseDrawable);
            strokedCircleDrawable.setRingColor(this.ringColor);
            return strokedCircleDrawable;
        }
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the ring and inner drawable may leave pixels partly
        // transparent.
        return -3;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Re-posts the inner drawable's invalidation as this drawable's, so the host view redraws
        // the whole wrapper.
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable runnable, long when) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable runnable) {
        Drawable.Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }

    public StrokedCircleDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Registers as the inner drawable's callback so its invalidate and schedule requests
        // arrive at the three forwarding methods.
        this.drawable.setCallback(this);
        this.ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(ringWidth);
    }

    public StrokedCircleDrawable setRingColor(int i) {
        // The value 3 disables the ring and keeps the previous paint color; any other value
        // enables the ring and sets that color.
        this.ringEnabled = i != 3;
        if (this.ringEnabled) {
            this.ringPaint.setColor(i);
        }
        invalidateSelf();
        return this;
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.drawable.setBounds(rect);
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        // Carries the current paint color and a fresh inner drawable made from that drawable's own
        // constant state.
        return new StrokedCircleState(this.ringPaint.getColor(), this.drawable.getConstantState().newDrawable());
    }

    @Override
    public void draw(Canvas canvas) {
        this.drawable.draw(canvas);
        if (this.ringEnabled) {
            Rect bounds = getBounds();
            // The radius is (width - stroke) / 2 because the stroke is centered on the path; e.g.
            // width 100 and stroke 4 give radius 48, putting the outer edge at 50.
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), (bounds.width() - ringWidth) / 2.0f, this.ringPaint);
        }
    }
}
