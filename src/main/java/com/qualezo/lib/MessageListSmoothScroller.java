/*
 * Smooth scroller for the message list. It takes scroll direction vectors from the layout manager
 * and a fixed vertical snap preference from its constructor, and computes the offset that brings a
 * view into its target box.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.PointF;

import com.qualezo.lib.ui.convo.MessageListLayoutManager;

public class MessageListSmoothScroller extends ScaledBase {
    public MessageListLayoutManager layoutManager;
    public int verticalSnapPreference;

    public MessageListSmoothScroller(Context context, MessageListLayoutManager layoutManager, int verticalSnapPreference) {
        super(context);
        this.layoutManager = layoutManager;
        this.verticalSnapPreference = verticalSnapPreference;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // 99 centers the view inside the box
        if (snapPreference == 99) {
            // Example: a view at 100..200 in a box at 0..400 gives ((0-100)+(400-200))/2 = 50,
            // moving the view to 150..250 with 150-pixel gaps on both sides.
            return ((boxStart - viewStart) + (boxEnd - viewEnd)) / 2;
        }
        switch (snapPreference) {
            // -1 aligns the view's start with the box start, and 1 aligns the two ends.
            case -1:
                return boxStart - viewStart;
            // 0 moves the view only as far as needed: it aligns starts when the view begins before
            // the box, aligns ends when the view runs past the box end, and returns 0 when the
            // view already fits.
            case 0:
                int dtStart = boxStart - viewStart;
                if (dtStart > 0) {
                    return dtStart;
                }
                int dtEnd = boxEnd - viewEnd;
                if (dtEnd < 0) {
                    return dtEnd;
                }
                return 0;
            case 1:
                return boxEnd - viewEnd;
            default:
                throw new IllegalArgumentException("snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
        }
    }

    @Override
    public int getSnapPreference() {
        return verticalSnapPreference;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
