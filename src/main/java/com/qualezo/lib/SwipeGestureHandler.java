/*
 * Turns touches on a floating message popup into rightward or upward drags, swipe results and
 * taps. onTouch measures raw-screen movement from the down point and passes moves to handleMove,
 * which picks a direction once the touch slop is passed and feeds a SwipeTracker. On release,
 * onTouch chooses between the target's onSwipe and onSwipeEnd. The target must be a
 * FloatingMessageController, because every callback casts to it; its timer is cancelled on touch
 * down and rescheduled on cancel or release. A GestureDetector runs alongside to catch single
 * taps, which open the message.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeGestureHandler extends GestureDetector.SimpleOnGestureListener implements TouchListener {
    public SwipeTarget target;
    public ViewWrapper view;
    public final GestureDetector detector;

    /**
     * Whether the current touch is treated as a gesture.
     */
    public boolean swiping;
    /**
     * When set, no new swipe direction is picked; cleared on touch down.
     */
    public boolean locked;
    /**
     * Direction of the current swipe.
     */
    public SwipeDirection direction = SwipeDirection.NO;

    /**
     * Created when a direction is picked and cleared on release; while it is null, handleMove
     * reports a zero offset.
     */
    public SwipeTracker swipeInfo;

    public float downX;
    public float downY;

    /**
     * The distance in pixels a finger must travel rightward or upward before a direction is
     * picked.
     */
    public int touchSlop;

    public enum SwipeDirection {
        NO, UP, RIGHT;
    }

    public interface SwipeTarget {
        /** The touch ended without a completed swipe: the popup goes back or is dismissed. */
        void onSwipe(SwipeDirection direction, float velocity);

        /** The touch ended with a completed swipe in direction. */
        void onSwipeEnd(SwipeDirection direction, float velocity);

        /** The finger dragged the popup offset pixels along direction. */
        void setOffset(SwipeDirection direction, float offset);
    }

    public SwipeGestureHandler(Context context, SwipeTarget target, ViewWrapper view) {
        this.target = target;
        this.view = view;
        detector = new GestureDetector(context, this);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public void onTouch(MotionEvent e) {
        // Touches are ignored entirely while the popup is not showing.
        if (!((FloatingMessageController) target).showing) {
            return;
        }

        // An event the detector consumes, such as a handled single tap, also marks the touch as a
        // gesture.
        if (detector.onTouchEvent(e)) {
            swiping = true;
        }

        final float x = e.getRawX();
        final float y = e.getRawY();

        // We're only interested in scrolls to the right
        final float deltaX = Math.max(0f, x - downX);
        // Only rightward movement counts, so a leftward drag gives deltaX 0; deltaY keeps its sign
        // here and is clamped only inside handleMove.
        final float deltaY = y - downY;

        switch (e.getActionMasked()) {
            // A new touch resets all per-touch state and stops the controller's timer while the
            // finger is down.
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                downX = x;
                downY = y;
                direction = SwipeDirection.NO;
                locked = false;
                ((FloatingMessageController) target).timer.cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                direction = SwipeDirection.NO;
                swiping = false;
                ((FloatingMessageController) target).timer.scheduleIn(((FloatingMessageController) target).timeoutMs);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(e, deltaX, deltaY);
                break;
            case MotionEvent.ACTION_UP:
                handleMove(e, deltaX, deltaY);
                // The velocity passed on is the tracker's fling X velocity for a right swipe and
                // its Y velocity otherwise, or 0 if no direction was picked.
                float screenFraction = swipeInfo == null ? 0 :
                        direction == SwipeDirection.RIGHT ? swipeInfo.flingVelocityX : swipeInfo.velocityY;
                if (!locked && swiping && isBeyondSlop(deltaX, deltaY)) {
                    // Example for a right swipe on a view 900 pixels wide: deltaX 200 is under 300
                    // and velocityX 3 is under 5, so end is true; a negative X velocity also sets
                    // it.
                    boolean end = swipeInfo != null && (direction == SwipeDirection.RIGHT ?
                            swipeInfo.velocityX < 0 || deltaX < view.getWidth() / 3 && swipeInfo.velocityX < 5 :
                            swipeInfo.velocityY > 1);
                    // An upward swipe whose finger ends at or below the down point also goes to
                    // onSwipe, since this deltaY is unclamped.
                    if (end || (direction == SwipeDirection.UP && deltaY >= 0)) {
                        ((FloatingMessageController) target).onSwipe(direction, screenFraction);
                    } else {
                        ((FloatingMessageController) target).onSwipeEnd(direction, screenFraction);
                    }
                } else {
                    ((FloatingMessageController) target).onSwipe(direction, screenFraction);
                }
                // Reset here so the next touch starts with no direction and no tracker.
                swipeInfo = null;
                direction = SwipeDirection.NO;
                ((FloatingMessageController) target).timer.scheduleIn(((FloatingMessageController) target).timeoutMs);
                break;
        }
        // Once a direction exists, the touch counts as a gesture for isHandlingTouch.
        if (direction != SwipeDirection.NO) {
            swiping = true;
        }
    }

    @Override
    public boolean isHandlingTouch() {
        return swiping;
    }

    public void resetDirection() {
        direction = SwipeDirection.NO;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        FloatingMessageController tc = (FloatingMessageController) this.target;
        // A tap the current view handles itself is left alone and not consumed.
        if (tc.currentView.handlesTap(e)) {
            return false;
        }
        tc.currentView.target.setSelected(true);
        tc.locked = true;
        Intent intent = tc.currentView.createOpenIntent(tc.isKeyguardLocked());
        // On API 22 and later the intent is sent through a one-shot PendingIntent, and any failure
        // falls back to a direct startActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                PendingIntent activity = PendingIntent.getActivity(tc.context, 0,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT |
                                PendingIntent.FLAG_CANCEL_CURRENT);
                activity.send(tc.context, 0, intent);
            } catch (Exception e2) {
                tc.context.startActivity(intent);
            }
        } else {
            tc.context.startActivity(intent);
        }
        tc.animateTo(SwipeDirection.NO, 0.0f);
        return true;
    }

    public final void handleMove(MotionEvent e, float deltaX, float deltaY) {
        // Downward movement is dropped; only an upward (negative) deltaY is kept.
        if (deltaY > 0) {
            deltaY = 0;
        }

        // A direction is picked at most once per touch, and never while locked is set.
        if (!locked && direction == SwipeDirection.NO) {
            if (isBeyondSlop(deltaX, deltaY)) {
                // Example with a slop of 16: deltaX 30 and deltaY -10 pass the slop and 30 > 10
                // picks RIGHT, while deltaX 5 and deltaY -20 pick UP.
                direction = deltaX > Math.abs(deltaY) ?
                        SwipeDirection.RIGHT :
                        SwipeDirection.UP;

                swipeInfo = new SwipeTracker();
            }
        }

        if (swipeInfo != null) {
            swipeInfo.addMovement(e);
        } else {
            // Until a tracker exists, the offset sent is 0.
            deltaX = 0;
            deltaY = 0;
        }

        switch (direction) {
            case UP:
                // For UP the offset is the clamped deltaY, so it is zero or negative.
                deltaX = deltaY;
                break;
            case RIGHT:
                break;
            default:
                deltaX = 0;
                break;
        }

        ((FloatingMessageController) target).setOffset(direction, deltaX);
    }

    public final boolean isBeyondSlop(float deltaX, float deltaY) {
        // Downward movement never passes, because -deltaY is then negative.
        return deltaX > touchSlop || -deltaY > touchSlop;
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }

    @Override
    public int getTouchPriority() {
        return 0;
    }
}
