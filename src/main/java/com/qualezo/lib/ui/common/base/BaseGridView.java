/*
 * A GridView that reports to a FastScrollOverlay whether it sits at its top or bottom, and draws
 * that overlay and a divider above its grid items. Touch listeners are run through a lazily
 * created TouchDispatcher before the children receive events. The scroll offset it reports is
 * always 0.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.qualezo.lib.FastScrollOverlay;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.util.ViewUtil;

public class BaseGridView extends GridView implements ParentHost, FastScrollOverlay.FastScrollHost {

    public final ViewDividerHelper shadowDelegate;
    public TouchDispatcher touchDispatcher;
    public final FastScrollOverlay fastScroll;

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both helpers are built from the raw attribute set instead of a resolved TypedArray.
        shadowDelegate = new ViewDividerHelper(this, attrs);
        fastScroll = new FastScrollOverlay(context, attrs);
    }

    @Override
    public void addTouchListener(TouchListener touchListener) {
        if (touchDispatcher == null) {
            touchDispatcher = new TouchDispatcher();
        }
        touchDispatcher.listeners.add(touchListener);
    }

    @Override
    public ParentHost getUiParent() {
        return ViewUtil.findParentHost((ViewParent) this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The overlay and the divider are drawn after the items, so they appear on top of the
        // grid.
        fastScroll.draw(canvas, this);
        shadowDelegate.drawDivider(canvas, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the dispatcher consumes the event, the grid receives the dispatcher's event
        // instead. The event is then reported as handled whatever the grid returns.
        if (touchDispatcher != null && touchDispatcher.dispatchTouchEvent(ev)) {
            super.dispatchTouchEvent(touchDispatcher.obtainEvent());
        }
        else if (!super.dispatchTouchEvent(ev) && (touchDispatcher == null || !touchDispatcher.hasHandlers())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAtTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean isAtBottom() {
        // With no adapter there is nothing to reach, so the view is never treated as being at the
        // bottom.
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        View lastChild = getChildAt(getChildCount() - 1);
        // An adapter with no visible children counts as already at the bottom.
        if (lastChild == null) {
            return true;
        }
        // Both conditions must hold. For example, with 20 items, the last visible position must be
        // 19 and the last child's bottom must be no greater than the view height, so a partly
        // hidden last row does not count.
        return getLastVisiblePosition() == getAdapter().getCount() - 1 &&
                lastChild.getBottom() <= getHeight();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewUtil.init();
    }

    @Override
    public int getScrollOffset() {
        return 0;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[id=" + Logger2.resourceName(getContext(), getId()) + "]";
    }
}
