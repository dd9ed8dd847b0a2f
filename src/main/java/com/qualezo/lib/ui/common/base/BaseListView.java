/*
 * ListView that draws a fast-scroll overlay and a divider over its children and answers the
 * position and scroll-edge queries of FastScrollOverlay.FastScrollHost. Both helpers are built in
 * the constructor from the same attributes and drawn on every dispatchDraw.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.qualezo.lib.FastScrollOverlay;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.util.ViewUtil;

public class BaseListView extends ListView implements FastScrollOverlay.FastScrollHost {

    public final ViewDividerHelper decorationDelegate;
    public final FastScrollOverlay scrollIndicator;

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollIndicator = new FastScrollOverlay(context, attrs);
        decorationDelegate = new ViewDividerHelper(this, attrs);
    }

    /**
     * Maps the OnScrollListener constants to log labels; any other value yields "Unknown: "
     * followed by the number.
     */
    public static String scrollStateToString(int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                return "idle";
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                return "touch scroll";
            case OnScrollListener.SCROLL_STATE_FLING:
                return "Fling";
            default:
                return "Unknown: " + scrollState;
        }
    }

    /**
     * Converts an adapter position to a child index by subtracting the first visible position. For
     * example, with first visible 10, position 12 gives child 2, while position 5 gives index -5,
     * for which getChildAt returns null.
     */
    public View getChildAtPosition(int position) {
        int firstVisible = getFirstVisiblePosition();
        int index = position - firstVisible;
        return getChildAt(index);
    }

    /**
     * True only when the item is fully shown: a partly clipped child yields a shorter visible rect
     * and returns false, and a position off screen has no child and returns false.
     */
    public boolean isPositionVisible(int position) {
        View item = getChildAtPosition(position);
        if (item == null) {
            return false;
        }
        Rect visibleRectOfChild = new Rect(0, 0, item.getWidth(), item.getHeight());
        boolean visible = getChildVisibleRect(item, visibleRectOfChild, null);
        return visible && visibleRectOfChild.height() == item.getHeight();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Overlay and divider are drawn after the children so they appear on top.
        super.dispatchDraw(canvas);
        scrollIndicator.draw(canvas, this);

        decorationDelegate.drawDivider(canvas, null);
    }

    @Override
    public int getScrollOffset() {
        return 0;
    }

    @Override
    public boolean isScrolledToBottom() {
        // No adapter gives false, and an adapter with no laid-out children counts as being at the
        // bottom. Otherwise the last adapter item must be visible and end inside the view. For
        // example, with 20 items, last visible 19 and a bottom of 800 in a height of 800, the
        // result is true.
        if (getAdapter() == null) {
            return false;
        }
        View lastChild = getChildAt(getChildCount() - 1);
        if (lastChild == null) {
            return true;
        }
        return getLastVisiblePosition() == getAdapter().getCount() - 1 &&
                lastChild.getBottom() <= getHeight();
    }

    @Override
    public boolean isScrolledToTop() {
        // True whenever the list cannot scroll further up, including when the content fits without
        // scrolling.
        return !canScrollVertically(-1);
    }

    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
