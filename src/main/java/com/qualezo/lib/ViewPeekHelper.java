/*
 * Works with a view that covers the range from peekOffset to peekOffset plus its width, above a
 * left and a right layout. It measures the width the right layout's visible icons need, hit-tests
 * touches against only the uncovered part of a layout's child, and clips a layout to a horizontal
 * range.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.qualezo.lib.ui.common.base.BaseImageView;
import com.qualezo.lib.ui.common.base.BaseLinearLayout;
import com.qualezo.lib.util.ViewUtil;

public class ViewPeekHelper {
    public final View view;
    public final BaseLinearLayout rightLayout;
    public final BaseLinearLayout leftLayout;
    public Rect clipRect = new Rect();
    public int peekOffset;
    public Listener listener;

    public ViewPeekHelper(View view, BaseLinearLayout leftLayout, BaseLinearLayout rightLayout, Listener listener) {
        this.view = view;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public int maxVisibleWidth() {
        ViewGroup parent = rightLayout;
        int maxWidth = 0;
        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            if (ViewUtil.isVisible(child) && child instanceof BaseImageView) {
                // Measures from the child's left edge to the view's right edge; for example, a
                // view width of 400 with icons at 300 and 340 gives 100, and the result is 0 when
                // none are visible.
                maxWidth = Math.max(maxWidth, view.getWidth() - child.getLeft());
            }
        }
        return maxWidth;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }

    public final boolean isTouchInChild(View parent, int childId, float touchX, float touchY) {
        View child = parent.findViewById(childId);
        if (child == null) {
            return false;
        }
        Rect hitRect;
        if (parent == leftLayout) {
            // On the left layout the hit area ends at peekOffset; for example, offset 80 and a
            // child spanning 0 to 120 give 0 to 80.
            hitRect = new Rect(child.getLeft(), child.getTop(), Math.min(peekOffset, child.getRight()), child.getBottom());
        } else {
            // Any other parent is treated as the right side, where the hit area starts at
            // peekOffset plus the view's width.
            hitRect = new Rect(Math.max(peekOffset + view.getWidth(), child.getLeft()), child.getTop(), child.getRight(), child.getBottom());
        }
        return hitRect.contains((int) touchX, (int) touchY);
    }

    public final void setClipBounds(BaseLinearLayout child, int minX, int maxX) {
        // Changes and passes the one shared clipRect on every call.
        clipRect.left = minX;
        clipRect.right = maxX;
        clipRect.top = 0;
        clipRect.bottom = view.getHeight();
        child.setClipBoundsCompat(clipRect);
    }

    public interface Listener {
    }
}
