package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutManagerWrapper implements ViewBoundsChecker.ItemMetrics {

    public final RecyclerView.LayoutManager layoutManager;

    public LayoutManagerWrapper(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getTotalCount() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public View getChildAt(int index) {
        return layoutManager.getChildAt(index);
    }

    @Override
    public int getViewStart(View view) {
        // Start and end are widened by the item's margins, so margins count as part of its extent.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    @Override
    public int getViewEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
    }
}
