/*
 * Detects a fling along one configured direction and reports it to a SwipeListener. onTouch feeds
 * each MotionEvent to an Android GestureDetector that calls back into onFling on this same object.
 * onFling converts the fling's distances and speed to dp, filters them against three thresholds
 * and, when the direction matches, notifies the listener and sets consumed. The consumed flag is
 * cleared at each ACTION_DOWN, so isConsumed reports on the current gesture only.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements TouchListener {
    public GestureDetector detector;

    public SwipeListener listener;
    public boolean consumed = false;

    public SwipeDirection direction;

    /**
     * These thresholds are in dp, since onFling compares them with values passed through
     * DensityUtil.pxToDp; each test rejects at the boundary, e.g. a 120 dp swipe fails.
     */
    public int minSwipeDistance = 120;
    public int maxOffAxisDistance = 160;
    public int minVelocity = 70;

    public SwipeGestureListener(Context context) {
        detector = new GestureDetector(context, this);
        direction = SwipeDirection.Right;
    }

    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Resetting here, before the detector sees the event, keeps a swipe from an earlier
            // gesture from marking the new one consumed.
            consumed = false;
        }
        detector.onTouchEvent(event);
    }

    @Override
    public boolean isConsumed() {
        return consumed;
    }

    /**
     * Returns true here, so every fling that passes the thresholds is reported; subclasses can
     * override it to limit swipes to a region, tested with the fling's raw start point.
     */
    public boolean hitTest(int x, int y) {
        return true;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
        if ((start == null) || (finish == null)) {
            return false;
        }
        // The delta is start minus finish, so moving right or down gives a negative value; e.g.
        // horizontal start x=100 dp and finish x=300 dp give -200, whose absolute value passes the
        // 120 dp minimum.
        int deltaDirection = DensityUtil.pxToDp(this.direction.horizontal ?
                (start.getX() - finish.getX()) : (start.getY() - finish.getY()));
        int deltaDirectionAbs = Math.abs(deltaDirection);
        int deltaOffAxisAbs = Math.abs(DensityUtil.pxToDp(this.direction.horizontal ? (start
                .getY() - finish.getY()) : (start.getX() - finish.getX())));
        int velocity = Math.abs(DensityUtil.pxToDp(this.direction.horizontal ? Math.abs(velocityX) : Math.abs(velocityY)));
        // if off axis delta is bigger than threshold
        if ((deltaOffAxisAbs > this.maxOffAxisDistance)) {
            return false;
        }
        // if the delta isn't large enough
        if (deltaDirectionAbs <= minSwipeDistance) {
            return false;
        }
        // if the velocity isn't large enough
        if (velocity <= minVelocity) {
            return false;
        }

        // only a fling along the configured direction triggers the swipe
        if (!((deltaDirection < 0 &&
                ((this.direction == SwipeDirection.Right) || (this.direction == SwipeDirection.Down))) ||
                (deltaDirection > 0 &&
                        ((this.direction == SwipeDirection.Left) || (this.direction == SwipeDirection.Up))))) {
            return true;
        }

        if (hitTest((int) start.getRawX(), (int) start.getRawY())) {
            listener.onSwipe(this.direction);
            consumed = true;
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        StringBuilders.appendHeader(this, b, "[direction=");
        return StringBuilders.appendAndFinish(b, direction, "]");
    }

    public interface SwipeListener {
        void onSwipe(SwipeDirection direction);
    }
}
