/*
 * Forwards drawing, bounds, intrinsic size, alpha, filter and opacity to the wrapped drawable, so
 * the wrapper measures and draws as that drawable would. Its constant state lets holders make
 * copies that use the same filter.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws another drawable through a colour filter, leaving the original drawable's state shared with
 * other users untouched.
 */
public class FilteredDrawable extends Drawable {
    public final Drawable drawable;

    public FilteredDrawable(Drawable drawable, ColorFilter colorFilter) {
        // mutate must come before setColorFilter, or the filter would land on state that other
        // drawables from the same resource share.
        this.drawable = drawable.mutate();
        this.drawable.setColorFilter(colorFilter);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Without this the inner drawable keeps its own bounds, which are empty by default, and
        // draws nothing in this wrapper's area.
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
        // This replaces the filter that was given at construction.
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    /** Copies (as a LayerDrawable or StateListDrawable holding this one makes) draw through the same filter. */
    @Override
    public ConstantState getConstantState() {
        final ConstantState state = drawable.getConstantState();
        // The filter is read once, here, so a later setColorFilter does not reach copies made from
        // this state.
        final ColorFilter filter = drawable.getColorFilter();
        // When the inner drawable offers no constant state, neither does this one, and holders
        // cannot copy it.
        return state == null ? null : new ConstantState() {
            @Override
            public Drawable newDrawable() {
                return new FilteredDrawable(state.newDrawable(), filter);
            }

            @Override
            public int getChangingConfigurations() {
                // No configuration changes are reported for the copies.
                return 0;
            }
        };
    }
}
