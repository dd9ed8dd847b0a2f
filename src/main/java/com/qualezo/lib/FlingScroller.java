/*
 * Swipe listener that registers itself as its own swipe listener, setting the base class to upward
 * swipes with minimum distance 100 and minimum velocity 2000, and reports each swipe it receives
 * to the callback as a page change.
 */
package com.qualezo.lib;

import android.content.Context;

public class FlingScroller extends SwipeGestureListener implements SwipeGestureListener.SwipeListener {

    public FlingController.Callback callback;

    public FlingScroller(Context context, FlingController.Callback listener) {
        super(context);
        this.callback = listener;
        this.listener = this;
        this.direction = SwipeDirection.Up;
        this.minSwipeDistance = 100;
        this.minVelocity = 2000;
    }

    @Override
    public void onSwipe(SwipeDirection direction) {
        this.callback.onPageChanged();
    }
}
