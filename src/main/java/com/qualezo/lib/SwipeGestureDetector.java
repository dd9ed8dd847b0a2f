/*
 * Turns raw touch events into a one-axis swipe, along x when horizontal is set and along y
 * otherwise. ACTION_DOWN records the start point and clears state. Each ACTION_MOVE checks whether
 * movement along the axis has reached touchSlop and whether the hooks shouldStartSwipe and
 * isSwipeEnabled allow a swipe; once dragging, it reports offsets to listener.onSwipe. ACTION_UP
 * or ACTION_CANCEL calls onSwipeEnd if a swipe started.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeGestureDetector implements TouchListener {
    public int downX;
    public int downY;
    public int touchSlop;
    public boolean dragging = false;
    public SwipeListener listener;
    public boolean horizontal;

    /**
     * Null until the first move beyond touchSlop along the axis; once set it stays true until the
     * next ACTION_DOWN.
     */
    public Boolean directionLocked;

    public SwipeGestureDetector(Context context, SwipeListener listener, boolean horizontal) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.horizontal = horizontal;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            directionLocked = null;
            downX = x;
            downY = y;
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            int dy = y - downY;
            int dx = x - downX;
            int delta = horizontal ? dx : dy;

            if (!dragging) {
                int dragDistance = Math.abs(delta);
                int otherDistance = Math.abs(horizontal ? dy : dx);
                if (directionLocked == null && dragDistance > touchSlop) {
                    directionLocked = dragDistance > touchSlop;
                }
                // Because isSwipeEnabled returns false unless overridden, movement across the axis
                // must stay under touchSlop for a swipe to start.
                if ((directionLocked == null || directionLocked)
                        && dragDistance >= touchSlop
                        && (isSwipeEnabled() || otherDistance < touchSlop)
                        && shouldStartSwipe(downX, downY, delta)) {
                    dragging = true;
                    // Rebasing the origin makes later deltas count from where the swipe began, not
                    // from the touch-down point, so the slop distance is not added to later
                    // offsets.
                    downX = x;
                    downY = y;
                    // start dragging
                    delta = delta > 0 ? 1 : -1;
                    listener.onSwipeStart();
                }
            }
            if (dragging) {
                listener.onSwipe(delta);
            }
        }
        else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // dragging is cleared only by the next ACTION_DOWN, so isDragging stays true after the
            // gesture ends.
            if (dragging) {
                listener.onSwipeEnd();
            }
        }
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    public boolean shouldStartSwipe(int downX, int downY, int delta) {
        throw null;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public int getOrder() {
        return 0;
    }

    public interface SwipeListener {
        void onSwipe(int delta);

        void onSwipeStart();

        void onSwipeEnd();
    }
}
