package com.qualezo.lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal variant: start and end run along the x axis, the other measure is the height.
 */
public final class HorizontalOrientationHelper extends OrientationHelper {

    public HorizontalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int a() {
        return a.getWidth();
    }

    @Override
    public int b() {
        return a.getWidth() - a.getPaddingRight();
    }

    @Override
    public int c() {
        return a.getPaddingRight();
    }

    @Override
    public int d() {
        return a.getWidthMode();
    }

    @Override
    public int e() {
        return a.getHeightMode();
    }

    @Override
    public int f() {
        return a.getPaddingLeft();
    }

    @Override
    public int getTotalSpace() {
        return a.getWidth() - a.getPaddingLeft() - a.getPaddingRight();
    }

    @Override
    public void offsetChildren(int amount) {
        a.offsetChildrenHorizontal(amount);
    }

    @Override
    public int a(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return a.getDecoratedRight(view) + layoutParams.rightMargin;
    }

    @Override
    public int b(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return a.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    @Override
    public int c(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return a.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public int d(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return a.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    @Override
    public int e(View view) {
        a.getTransformedBoundingBox(view, true, c);
        return c.right;
    }

    @Override
    public int f(View view) {
        a.getTransformedBoundingBox(view, true, c);
        return c.left;
    }
}
