/*
 * Draws a wrapped Drawable scaled by scale about the centre of its bounds. Opacity, intrinsic
 * size, alpha, colour filter and bounds changes pass straight through to it.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ScaleDrawable extends DebugDrawable {
    public float scale = 1.0f;
    public Drawable drawable;

    public ScaleDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the translation and scale from affecting whatever draws on the
        // canvas afterwards.
        canvas.save();

        Rect bounds = drawable.getBounds();
        // The offset is half the unused width and height, so the scaled image stays centred.
        // Example: scale 0.5 on 200x100 bounds translates by 50 and 25. A scale above 1 gives a
        // negative offset.
        float remainingSpace = 1.0f - scale;
        int left = (int) (bounds.width() * remainingSpace) / 2;
        int top = (int) (bounds.height() * remainingSpace) / 2;

        canvas.translate(left, top);
        canvas.scale(scale, scale);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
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
    public void setColorFilter(ColorFilter cf) {
        drawable.setColorFilter(cf);
    }

    /**
     * Bounds set on this drawable are copied onto the wrapped one, and draw reads them back from
     * there.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawable.setBounds(bounds);
    }
}
