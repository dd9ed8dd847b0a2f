package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPagerItems;

import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.util.ViewUtil;

/**
 * The app's pager: a {@link ViewPager} that is a {@link ViewFactory}, so the app's pager adapters
 * can inflate and add their pages through it, and that tells which page object is live at a
 * position.
 */
public class BaseViewPager extends ViewPager implements ViewFactory {

    public BackgroundDelegate backgroundDelegate;
    public TouchDispatcher touchDispatcher;
    public VisibilityAnimator visibilityAnimator;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The adapter's object for the page at {@code position}, or null when it is not live. */
    public Object getItemForPosition(int position) {
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) {
            return null;
        }
        return ViewPagerItems.itemForPosition(this, position);
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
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
    public void setBackgroundDrawingDelegate(BackgroundDelegate delegate) {
        this.backgroundDelegate = delegate;
        invalidate();
    }

    @Override
    public void addTouchListener(TouchListener listener) {
        if (touchDispatcher == null) {
            touchDispatcher = new TouchDispatcher();
        }
        touchDispatcher.listeners.add(listener);
    }

    @Override
    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        getVisibileAnimationDelegate().animateVisible(visible);
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public void dispatchDraw(android.graphics.Canvas canvas) {
        if (backgroundDelegate != null) {
            backgroundDelegate.drawBackground(this, canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        if (touchDispatcher != null && touchDispatcher.dispatchTouchEvent(ev)) {
            super.dispatchTouchEvent(touchDispatcher.obtainEvent());
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ViewWrapper inflateChild(int layoutId) {
        return inflate(layoutId);
    }
}
