/*
 * Swipe detector that lets a swipe start only in directions the pager and panel state allow;
 * swiping itself is always enabled.
 */
package com.qualezo.lib;

import android.content.Context;

public class EdgeAwareFlingDetector extends SwipeGestureDetector {
    public PanelConfig pager;
    public PanelView edgeChecker;

    public EdgeAwareFlingDetector(Context context, SwipeListener listener, boolean vertical, PanelConfig pager, PanelView edgeChecker) {
        super(context, listener, vertical);
        this.pager = pager;
        this.edgeChecker = edgeChecker;
    }

    @Override
    public boolean shouldStartSwipe(int dxOrDy, int axisDeltaAbs, int distance) {
        // A negative distance counts as leftward and is allowed only away from the start page; a
        // rightward swipe needs the pager at its start and the panel edge visible.
        boolean swipeLeft = distance < 0;
        return (swipeLeft && !this.pager.isAtStart()) || (!swipeLeft && this.pager.isAtStart() && this.edgeChecker.isEdgeVisible());
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
