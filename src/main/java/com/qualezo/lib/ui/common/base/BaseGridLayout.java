/*
 * A GridLayout base view for the UI-view framework. It adds and removes ViewWrapper children,
 * inflates child layouts, can paint a delegate background beneath its children, and provides
 * lazily created touch and visibility helpers. Unlike the frame layout, it does not override
 * dispatchTouchEvent, so listeners added here are stored but never routed through.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;

import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.util.ViewUtil;

public class BaseGridLayout extends GridLayout implements ViewFactory {

    public VisibilityAnimator visibilityAnimator;
    public TouchDispatcher touchDispatcher;
    /**
     * When this is set, it paints in dispatchDraw before the children. It also claims its
     * drawables in verifyDrawable so that they can invalidate this view.
     */
    public BackgroundDelegate backgroundDelegate;

    public BaseGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addUiView(ViewWrapper uiView) {
        addView(uiView.getView());
    }

    @Override
    public void addTouchListener(TouchListener touchListener) {
        if (touchDispatcher == null) {
            touchDispatcher = new TouchDispatcher();
        }
        touchDispatcher.listeners.add(touchListener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ParentHost getUiParent() {
        return ViewUtil.findParentHost((ViewParent) this);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        if (backgroundDelegate != null) {
            // The delegate paints first, so the children draw on top of it.
            backgroundDelegate.drawBackground(this, canvas);
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Without this check, a drawable owned by the delegate could not trigger redraws of this
        // view.
        return (backgroundDelegate != null && backgroundDelegate.isDrawingDrawable(who)) || super.verifyDrawable(who);
    }

    @Override
    public void setBackgroundDrawingDelegate(BackgroundDelegate backgroundDelegate) {
        this.backgroundDelegate = backgroundDelegate;
    }

    @Override
    public boolean isAttachedAndVisible() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public void removeUiView(ViewWrapper uiView) {
        removeView(uiView.getView());
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    @Override
    public ViewWrapper inflateUiView(int layoutId) {
        // The inflated view is not attached. Its root must implement ViewWrapper, and the caller
        // adds it with addUiView.
        return (ViewWrapper) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        // Created on first request, and shared with setViewVisibleAnimated so that both use one
        // animator.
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
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
