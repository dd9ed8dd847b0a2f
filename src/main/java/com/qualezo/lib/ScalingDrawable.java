/*
 * Wraps one drawable so it can be shrunk or grown in place. Bounds, alpha, colour filter, state
 * and intrinsic size go to the inner drawable, and its redraw and scheduling requests come back
 * out as the wrapper's own.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable scaled about the centre of its bounds by {@link #scale} (1 is full size).
 * The owner sets scale and then calls invalidateSelf.
 */
public class ScalingDrawable extends Drawable implements Drawable.Callback {

    public final Drawable drawable;
    public float scale = 1f;

    public ScalingDrawable(Drawable drawable) {
        this.drawable = drawable;
        // As the inner drawable's callback, the wrapper receives its invalidate and schedule
        // requests and passes them on to whatever hosts the wrapper.
        drawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The save before scaling and the restore to that count afterwards keep the scale from
        // affecting later drawing on the canvas. For example, scale 0.5 on bounds 0,0,100,100
        // draws the inner drawable in 25,25,75,75.
        int save = canvas.save();
        canvas.scale(scale, scale, b.exactCenterX(), b.exactCenterY());
        drawable.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The inner drawable fills the same bounds; the scale is applied only at draw time, so the
        // intrinsic sizes reported stay unscaled.
        drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public boolean isStateful() {
        return drawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The inner drawable's answer tells the framework whether the wrapper must be redrawn for
        // the new state.
        return drawable.setState(state);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
