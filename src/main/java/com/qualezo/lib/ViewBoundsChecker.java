package com.qualezo.lib;

import android.view.View;

/**
 * Holds the view of a layout manager's children along the horizontal axis that a bounds check reads.
 */
public final class ViewBoundsChecker {

    /**
     * The parent's start (getTotalCount) and end (getTotalSpace) and each child's start and end.
     */
    public interface ItemMetrics {
        int getTotalCount();

        int getTotalSpace();

        View getChildAt(int index);

        int getViewStart(View view);

        int getViewEnd(View view);
    }
}
