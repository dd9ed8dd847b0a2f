/*
 * OrientationHelper's generic start, end and size queries are answered here from the layout
 * manager's x axis. The left padding marks the start, and the width minus the right padding marks
 * the end. Child measurements add horizontal margins to the decorated bounds, while the "in other"
 * queries use the height and vertical margins. The transformed bounds are written into the shared
 * tmpRect and read back at once.
 */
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
    public int getEnd() {
        return layoutManager.getWidth();
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingRight();
    }

    @Override
    public int getMode() {
        return layoutManager.getWidthMode();
    }

    @Override
    public int getModeInOther() {
        return layoutManager.getHeightMode();
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getTotalSpace() {
        // With a width of 1080 and paddings of 16 and 24, the space is 1040.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    @Override
    public void offsetChildren(int amount) {
        layoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margin lies outside the decorated bounds, so the end adds the right margin, just as
        // the start subtracts the left margin.
        return layoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The full horizontal footprint of the child: its decorated width plus both side margins.
        return layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // Passing true includes the decorations, and the box reflects any transform on the view;
        // tmpRect is overwritten on each call, so its value must be read before the next one.
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.right;
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        layoutManager.getTransformedBoundingBox(view, true, tmpRect);
        return tmpRect.left;
    }
}
