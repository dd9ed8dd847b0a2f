package com.qualezo.lib.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;

/**
 * Horizontal scroller of one line of text (the last message of a conversation row); the user does
 * not scroll it, the row asks whether its content is wider than the space it has.
 */
public class SimpleScrollView extends HorizontalScrollView implements ViewWrapper {
    public VisibilityAnimator visibilityAnimator;
    /** False while the user may not scroll the text (an ad row shown on two lines). */
    public boolean scrollingEnabled = true;

    public SimpleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /** True when the child is wider than this view, so that part of it is hidden. */
    public boolean canScroll() {
        if (getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        return getWidth() < child.getWidth() + getPaddingLeft() + getPaddingRight();
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Scrolls smoothly to the end of the text once the view is laid out, so its hidden tail comes
     * into sight.
     */
    public void startScrolling() {
        post(() -> {
            if (getChildCount() > 0) {
                smoothScrollTo(getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight(), 0);
            }
        });
    }

    public void hide() {
        setViewVisible(false);
    }

    @Override
    public View getView() {
        return this;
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
    public void setViewVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }
}
