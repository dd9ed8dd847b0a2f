/*
 * Declares the parent-side nested-scroll callbacks; every method takes a type argument besides the
 * target view, and onNestedPreScroll carries a consumed array.
 */
package com.qualezo.lib;

import android.view.View;

public interface NestedScrollParent3 extends NestedScrollingBase {

    void onStopNestedScroll(View target, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);
}
