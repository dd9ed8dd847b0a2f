package com.qualezo.lib;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OrientationHelper {
    /**
     * Integer.MIN_VALUE marks that no layout has completed yet.
     */
    public int b = Integer.MIN_VALUE;
    public final Rect c = new Rect();
    public final RecyclerView.LayoutManager a;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager, HorizontalOrientationHelper marker) {
        this.a = layoutManager;
    }

    /**
     * 0 gives the horizontal helper and 1 the vertical; any other value throws.
     */
    public static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case 0:
                return new HorizontalOrientationHelper(layoutManager);
            case 1:
                return new VerticalOrientationHelper(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    public abstract int a();

    public abstract int a(View view);

    public abstract void offsetChildren(int amount);

    public abstract int b();

    public abstract int b(View view);

    public abstract int c();

    public abstract int c(View view);

    public abstract int d();

    public abstract int d(View view);

    public abstract int e();

    public abstract int e(View view);

    public abstract int f();

    public abstract int f(View view);

    public abstract int getTotalSpace();

    /**
     * Zero before the first onLayoutComplete. Afterwards, total space 900 against 1000 recorded
     * gives -100.
     */
    public int getTotalSpaceChange() {
        return Integer.MIN_VALUE == this.b ? 0 : getTotalSpace() - this.b;
    }

    /**
     * Call after each layout so the next getTotalSpaceChange compares against it.
     */
    public void onLayoutComplete() {
        this.b = getTotalSpace();
    }
}
