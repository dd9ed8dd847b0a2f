/*
 * An ImageView that tints itself with a text colour, which can be set directly or animated, and
 * scales with a spring through ScaleSpringListener. It can paint a delegate background beneath its
 * image and, when the style asks for it, it rejects touches. The text colour uses 3 as its unset
 * marker. The first read replaces that marker with the theme's primary text colour.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.qualezo.lib.AnimationDelegateOwner;
import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.BackgroundDrawable;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ScalableView;
import com.qualezo.lib.ScaleSpringListener;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.TextColorAnimator;
import com.qualezo.lib.TextColorable;
import com.qualezo.lib.ThemeManager;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.Spring;
import com.qualezo.lib.ui.main.App;
import com.qualezo.lib.util.ViewUtil;

public class BaseImageView extends ImageView implements ViewWrapper, VisibilityAnimatable, ScalableView, AnimationDelegateOwner, TextColorable, BackgroundDrawable {

    public VisibilityAnimator visibilityAnimator;
    public ScaleSpringListener scaleAnimator;
    public int textColor = 3;
    /**
     * Read from the style at construction. When true, onTouchEvent returns false, so the view
     * never takes touches and they go to its parent.
     */
    public final boolean clipTouchDisabled;
    public TextColorAnimator textColorAnimator;
    public BackgroundDelegate backgroundDelegate;

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        ViewThemer.getInstance().applyImageViewStyle(this, a);
        clipTouchDisabled = a.getBoolean(23, false);
        a.recycle();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isAttachedAndVisible() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (backgroundDelegate != null) {
            backgroundDelegate.drawBackground(this, canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundDrawingDelegate(BackgroundDelegate backgroundDelegate) {
        this.backgroundDelegate = backgroundDelegate;
    }

    @Override
    public void setTextColorDirect(int color) {
        textColor = color;
        // The tint is applied immediately, and textColor keeps the value for getTextColorDirect.
        ViewUtil.tintImageView(this, textColor);
        invalidate();
    }

    @Override
    public void setTextColorAnimated(int color) {
        // Created on first use, so later calls retarget the same colour animation.
        if (textColorAnimator == null) {
            textColorAnimator = new TextColorAnimator(this);
        }
        textColorAnimator.animateTo(color);
    }

    @Override
    public int getTextColorDirect() {
        // 3 marks a colour not yet taken from the theme
        if (textColor == 3) {
            textColor = ThemeManager.getInstance().settings.getPrimary().textColor;
        }
        return textColor;
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return (backgroundDelegate != null && backgroundDelegate.isDrawingDrawable(who)) || super.verifyDrawable(who);
    }

    @Override
    public float getAbsoluteX() {
        return ViewUtil.getScreenX(this);
    }

    @Override
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public float getScale() {
        // Only X is returned, which matches because setScale always sets X and Y together.
        return getScaleX();
    }

    public void setScaleAnimated(float scale) {
        if (scaleAnimator == null) {
            scaleAnimator = new ScaleSpringListener(this);
        }
        ScaleSpringListener animator = scaleAnimator;
        // When the parent is not shown there is nothing to watch, so the scale jumps straight to
        // the target without a spring.
        if (!ViewUtil.isParentShown(((View) animator.view).getParent())) {
            animator.view.setScale(scale);
        } else {
            Spring spring = animator.spring;
            if (spring == null) {
                float currentScale = animator.view.getScale();
                double target = scale;
                // Already at the requested scale, nothing to animate
                if (animator.isSameValue(target, currentScale)) {
                    return;
                }
                // The first animated call creates the spring with overshoot clamping, so the scale
                // never passes its target. The spring is attached to the animator as a listener.
                animator.spring = App.app.createSpring();
                animator.spring.addListener(animator);
                Spring newSpring = animator.spring;
                newSpring.overshootClampingEnabled = true;
                newSpring.setCurrentValue(target, true);
            } else if (spring.isAtRest() && !animator.isSameValue(animator.spring.endValue, animator.view.getScale())) {
                // A resting spring that no longer matches the view restarts from the view's scale
                double current = animator.view.getScale();
                animator.spring.setEndValue(current);
                animator.spring.setCurrentValue(current, true);
            }
            // Setting the end value drives the spring, and the animator then applies each step to
            // the view through setScale.
            animator.spring.setEndValue(scale);
        }
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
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
        visibilityAnimator.animateVisible(visible);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is returned unhandled before ImageView's processing runs, so click and
        // long-click handling never start.
        if (clipTouchDisabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[id=" + Logger2.resourceName(getContext(), getId()) + "]";
    }
}
