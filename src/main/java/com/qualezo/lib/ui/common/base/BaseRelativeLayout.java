/*
 * RelativeLayout with the same wrapper hooks as the other base layouts. It draws a background
 * delegate beneath the children and can route touches through an optional TouchDispatcher. A
 * BackKeyHandler is created lazily for pre-IME key events nobody consumed, and visibility and
 * background colour can be animated. Styling comes from ViewThemer during construction. Unlike the
 * linear layout, it has no clip path, divider or foreground layer and no switch that turns touch
 * dispatch off.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qualezo.lib.BackKeyHandler;
import com.qualezo.lib.BackgroundColorAnimator;
import com.qualezo.lib.BackgroundColorTarget;
import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.util.ViewUtil;

public class BaseRelativeLayout extends RelativeLayout implements ViewFactory, ParentHost, BackgroundColorTarget, VisibilityAnimatable {
    public VisibilityAnimator visibilityAnimator;
    public BackgroundDelegate backgroundDrawingDelegate;
    public TouchDispatcher touchInterceptor;
    public BackgroundColorAnimator backgroundColorAnimator;
    public BackKeyHandler keyEventDelegate;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All styling is delegated to ViewThemer, which receives the raw attributes together with
        // the context.
        ViewThemer.getInstance().applyRelativeLayoutStyle(this, context, attrs);
    }

    @Override
    public void addTouchListener(TouchListener l) {
        // Creates the dispatcher on the first listener; from then on dispatchTouchEvent offers
        // every event to it before the children.
        if (touchInterceptor == null) {
            touchInterceptor = new TouchDispatcher();
        }
        touchInterceptor.handlers.add(l);
    }

    @Override
    public void addChild(ViewWrapper child) {
        addView(child.getView());
    }

    @Override
    public boolean isViewAttached() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public ParentHost getParentViewGroup() {
        return ViewUtil.findParentHost(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The background delegate paints before the children so it stays beneath them; no other
        // layers are added here.
        if (backgroundDrawingDelegate != null) {
            backgroundDrawingDelegate.drawBackground(this, canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (super.dispatchKeyEventPreIme(event)) {
            return true;
        }
        // Created only once normal pre-IME dispatch has failed to consume an event; its answer
        // becomes the result.
        if (keyEventDelegate == null) {
            keyEventDelegate = new BackKeyHandler(getContext());
        }
        return keyEventDelegate.onKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the interceptor claims the event, children get the event from obtainEvent instead
        // of the original and the result is true whatever they return.
        if (touchInterceptor != null && touchInterceptor.dispatchTouchEvent(ev)) {
            super.dispatchTouchEvent(touchInterceptor.obtainEvent());
        } else {
            // An event no child handled still counts as consumed when an interceptor with handlers
            // exists, so its listeners keep receiving the gesture.
            if (!super.dispatchTouchEvent(ev)) {
                if (touchInterceptor == null) {
                    return false;
                }
                if (!touchInterceptor.hasHandlers()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public int getBackgroundColorDirect() {
        return ViewUtil.getBackgroundColor(this);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the standard child layout on every pass.
        ViewUtil.init();
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public void setBackgroundColorAnimated(int color) {
        // Created on the first call and reused, so successive colour changes go to the same
        // animator.
        if (backgroundColorAnimator == null) {
            backgroundColorAnimator = new BackgroundColorAnimator(this);
        }
        backgroundColorAnimator.animateTo(color);
    }

    @Override
    public void setBackgroundColorDirect(int color) {
        ViewUtil.setViewBackgroundColor(this, color);
    }

    @Override
    public void setBackgroundDrawingDelegate(BackgroundDelegate backgroundDelegate) {
        this.backgroundDrawingDelegate = backgroundDelegate;
    }

    @Override
    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        // Shares the lazily created animator with getVisibileAnimationDelegate.
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        visibilityAnimator.animateVisibility(visible);
    }

    @Override
    public String toString() {
        // Appends the resource id as resolved by Logger2 to the generic description.
        return ToStringHelper.describe(this) + "[id=" + Logger2.idToString(getContext(), getId()) + "]";
    }

    @Override
    public boolean verifyDrawable(Drawable dr) {
        // Drawables used by the background delegate count as this view's own, so their
        // invalidations redraw it.
        return (backgroundDrawingDelegate != null && backgroundDrawingDelegate.isDrawingDrawable(dr))
                || super.verifyDrawable(dr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    @Override
    public void removeChild(ViewWrapper child) {
        removeView(child.getView());
    }

    @Override
    public ViewWrapper inflateChild(int resource) {
        // Inflates with this view as parent for layout params without attaching; the caller adds
        // the result, and the cast throws if the root is not a ViewWrapper.
        return (ViewWrapper) LayoutInflater.from(getContext()).inflate(resource, this, false);
    }

}
