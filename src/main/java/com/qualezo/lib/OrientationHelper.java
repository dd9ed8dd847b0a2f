/*
 * Abstract view of a RecyclerView layout manager's geometry along one axis, so layout code can
 * measure and offset children without handling horizontal and vertical cases apart.
 * createOrientationHelper picks the horizontal or vertical subclass, the subclasses supply the
 * measurements, and this base remembers the total space between layout passes.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    /**
     * Integer.MIN_VALUE marks that no layout pass has completed yet.
     */
    public int lastTotalSpace = Integer.MIN_VALUE;
    public final Rect tmpRect = new Rect();
    public final RecyclerView.LayoutManager layoutManager;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, HorizontalOrientationHelper marker) {
        this.layoutManager = layoutManager;
    }

    public static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            // 0 selects horizontal and 1 selects vertical; any other value throws
            // IllegalArgumentException.
            case 0:
                return new HorizontalOrientationHelper(layoutManager);
            case 1:
                return new VerticalOrientationHelper(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    public abstract int getEnd();

    public abstract int getDecoratedEnd(View view);

    public abstract void offsetChildren(int amount);

    public abstract int getEndAfterPadding();

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getEndPadding();

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getMode();

    public abstract int getDecoratedStart(View view);

    public abstract int getModeInOther();

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getStartAfterPadding();

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract int getTotalSpace();

    /**
     * Returns 0 before the first onLayoutComplete and afterwards the change since the last
     * recorded space; for example 1080 recorded then 1200 now gives 120.
     */
    public int getTotalSpaceChange() {
        return Integer.MIN_VALUE == this.lastTotalSpace ? 0 : getTotalSpace() - this.lastTotalSpace;
    }

    public void onLayoutComplete() {
        this.lastTotalSpace = getTotalSpace();
    }
}
