/*
 * Draws through a delegate drawable and recolours it with a PorterDuff colour filter picked from
 * the tint list for the current state. Bounds, state, level, alpha, visibility and the invalidate
 * and schedule callbacks are passed between this drawable and the delegate. Tint list, tint mode
 * and the delegate's constant state live in a TintDrawableState, so getConstantState can hand it
 * out and the first constructor can rebuild an equal drawable from it. updateTint remembers the
 * last colour and mode, so it replaces the filter only when one of them differs.
 */
package com.qualezo.lib;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Wraps a drawable and tints it with a colour state list: on every state change the colour for the
 * new state is applied as a colour filter with the tint mode. Its shared state is a
 * {@link TintDrawableState}.
 */
public class TintDrawable extends Drawable implements Drawable.Callback {

    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    public final TintDrawableState state;
    public Drawable delegate;
    private int currentColor;
    private PorterDuff.Mode currentMode;
    private boolean colorFilterSet;

    public TintDrawable(TintDrawableState state, Resources res) {
        // Each instance gets a new state object made from the given one; the other constructor
        // passes null.
        this.state = new TintDrawableState(state);
        if (state != null && state.delegateState != null) {
            // With resources given, the copy is made against them, so resource-dependent parts of
            // the delegate resolve for that context.
            setDelegate(res != null ? state.delegateState.newDrawable(res) : state.delegateState.newDrawable());
        }
    }

    public TintDrawable(Drawable drawable) {
        this.state = new TintDrawableState(null);
        setDelegate(drawable);
    }

    public final void setDelegate(Drawable drawable) {
        // Clearing the old delegate's callback stops it from invalidating this drawable after it
        // is replaced.
        if (delegate != null) {
            delegate.setCallback(null);
        }
        delegate = drawable;
        // Reset so updateTint installs the filter on the new delegate even when the colour has not
        // changed.
        colorFilterSet = false;
        if (drawable != null) {
            // The new delegate takes this drawable's visibility, state, level and bounds, so it
            // draws correctly right away; the state is set before updateTint reads it.
            drawable.setCallback(this);
            drawable.setVisible(isVisible(), true);
            drawable.setState(getState());
            drawable.setLevel(getLevel());
            drawable.setBounds(getBounds());
            state.delegateState = drawable.getConstantState();
            updateTint(getState());
        }
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Stores the tint and applies it at once; a null tint clears any filter already set.
        state.tint = tint;
        updateTint(getState());
    }

    @Override
    public void setTintMode(PorterDuff.Mode mode) {
        state.tintMode = mode;
        updateTint(getState());
    }

    /** Applies the tint colour for the state; returns whether the filter changed. */
    private boolean updateTint(int[] stateSet) {
        // Example: pressed maps to red and the default is gray. In the pressed state, red is
        // applied and the method returns true. The same state again returns false, and a null tint
        // or mode clears the filter and returns true.
        if (delegate == null) {
            return false;
        }
        ColorStateList tint = state.tint;
        PorterDuff.Mode mode = state.tintMode;
        if (tint != null && mode != null) {
            int color = tint.getColorForState(stateSet, tint.getDefaultColor());
            if (!colorFilterSet || color != currentColor || mode != currentMode) {
                delegate.setColorFilter(new PorterDuffColorFilter(color, mode));
                currentColor = color;
                currentMode = mode;
                colorFilterSet = true;
                return true;
            }
        } else if (colorFilterSet) {
            delegate.clearColorFilter();
            colorFilterSet = false;
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) {
            delegate.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (delegate != null) {
            delegate.setBounds(bounds);
        }
    }

    @Override
    public boolean isStateful() {
        // Stateful when either the tint or the delegate varies by state, so the owning view keeps
        // forwarding state changes.
        return (state.tint != null && state.tint.isStateful()) || (delegate != null && delegate.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean changed = delegate != null && delegate.setState(stateSet);
        // updateTint is the left operand, so it always runs; with changed first, the || would skip
        // the tint whenever the delegate's state changed.
        return updateTint(stateSet) || changed;
    }

    @Override
    protected boolean onLevelChange(int level) {
        return delegate != null && delegate.setLevel(level);
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) {
            delegate.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) {
            delegate.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return delegate != null ? delegate.getOpacity() : android.graphics.PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, which is also the answer when there is no delegate.
        return delegate != null ? delegate.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate != null ? delegate.getIntrinsicHeight() : -1;
    }

    @Override
    public int getChangingConfigurations() {
        return super.getChangingConfigurations() | state.getChangingConfigurations();
    }

    @Override
    public ConstantState getConstantState() {
        // Null until a delegate with a constant state has been set, so the framework cannot clone
        // this drawable before then.
        return state.delegateState != null ? state : null;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // These three forward the delegate's requests, because setDelegate made this drawable its
        // callback; animated delegates rely on this.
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
