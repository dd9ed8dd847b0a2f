/*
 * RadioButton that applies theme tinting from the custom styleable at construction and keeps the
 * button drawable so a colour filter can be put on it later. Visibility changes go through
 * ViewUtil, or through a VisibilityAnimator created on first use and shared by
 * getVisibileAnimationDelegate and setViewVisibleAnimated.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;

import com.qualezo.lib.Styleables;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.util.ViewUtil;

public class BaseRadioButton extends RadioButton implements ViewWrapper {
    public VisibilityAnimator visibilityAnimator;
    /**
     * Assigned only in setButtonDrawable; setColorFilter needs it to be non-null.
     */
    public Drawable buttonDrawable;

    public BaseRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        // The styled array is only needed for tinting and is recycled right after.
        ViewThemer.getInstance().applyRadioButtonTint(this, a);
        a.recycle();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isViewAttached() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        buttonDrawable = drawable;
        super.setButtonDrawable(drawable);
    }

    /**
     * Mutates first so the filter changes this drawable's own state rather than state shared with
     * other users of the same resource.
     */
    public void setColorFilter(ColorFilter cf) {
        buttonDrawable.mutate();
        buttonDrawable.setColorFilter(cf);
    }

    @Override
    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        visibilityAnimator.animateVisibility(visible);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
