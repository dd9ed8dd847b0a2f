/*
 * A HorizontalScrollView with two scroll checks and a toString that includes the view's resource
 * id name.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.qualezo.lib.Logger2;
import com.qualezo.lib.ToStringHelper;

public class BaseHorizontalScrollView extends HorizontalScrollView {
    public BaseHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canScrollEitherWay() {
        // The method is true when scrolling is possible in at least one direction from the current
        // position.
        return canScrollHorizontally(1) || canScrollHorizontally(-1);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[id=" + Logger2.resourceName(getContext(), getId()) + "]";
    }

    /** True when the child is wider than this view, so that part of it is hidden. */
    public boolean canScroll() {
        if (getChildCount() == 0) {
            return false;
        }
        android.view.View child = getChildAt(0);
        // For example, with a width of 300, a child width of 320 and padding of 0, the result is
        // true because 300 < 320.
        return getWidth() < child.getWidth() + getPaddingLeft() + getPaddingRight();
    }
}
