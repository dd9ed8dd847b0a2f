package com.qualezo.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutManagerWrapper implements ViewBoundsChecker.ItemMetrics {

    public final RecyclerView.i layoutManager;

    public LayoutManagerWrapper(RecyclerView.i layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getTotalCount() {
        return layoutManager.o();
    }

    @Override
    public int getTotalSpace() {
        return layoutManager.r() - layoutManager.p();
    }

    @Override
    public View getChildAt(int index) {
        return layoutManager.c(index);
    }

    @Override
    public int getViewStart(View view) {
        // Start and end are widened by the item's margins, so margins count as part of its extent.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.j) view.getLayoutParams();
        return layoutManager.f(view) - layoutParams.leftMargin;
    }

    @Override
    public int getViewEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.j) view.getLayoutParams();
        return layoutManager.i(view) + layoutParams.rightMargin;
    }
}
