package com.qualezo.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Lets a popup be swiped away sideways. A swipe starts where the screen does not handle the touch
 * itself, once the finger has moved clearly sideways; the popup then follows the finger and goes
 * when let go far or fast enough, or slides back otherwise.
 */
public class SwipeDismissHandler implements TouchListener {
    /** Let go past this part of the width, a swipe dismisses. */
    public static final float DISMISS_FRACTION = 0.35f;

    /** The screen the swipe acts on. */
    public interface Callback {
        /** Whether the screen handles a touch at this screen point itself (no swipe starts there). */
        boolean handleTouch(int x, int y);

        /** Whether a swipe to the left counts as well as one to the right. */
        boolean isDragEnabled();

        void onSwipeStarted();

        /** The swipe moved to this part (0 to 1) of the width. */
        void onSlide(float percent);

        void onSwipeEvent(SwipeEvent event);

        /** A dismissing swipe was let go: the screen goes as for back. */
        void onBackRequested();

        /** A cancelled swipe has slid back into place. */
        void onAnimationEnd();
    }

    public final Callback callback;
    public final PaneAnimator panes;
    public final int touchSlop;
    public final int minFlingVelocity;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public boolean tracking;
    public boolean swiping;
    public float percent;

    public SwipeDismissHandler(Context context, Callback callback, PaneAnimator panes) {
        this.callback = callback;
        this.panes = panes;
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 8;
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                swiping = false;
                percent = 0f;
                tracking = !callback.handleTouch((int) downX, (int) downY);
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                velocityTracker.addMovement(event);
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                float distance = callback.isDragEnabled() ? Math.abs(dx) : dx;
                if (!swiping && distance > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    swiping = true;
                    callback.onSwipeStarted();
                    callback.onSwipeEvent(SwipeEvent.Started);
                }
                if (swiping) {
                    int width = panes.pane.getWidth();
                    percent = width == 0 ? 0f : Math.max(0f, Math.min(1f, distance / width));
                    callback.onSlide(percent);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    boolean fling = callback.isDragEnabled() ? Math.abs(velocity) > minFlingVelocity : velocity > minFlingVelocity;
                    if (percent > DISMISS_FRACTION || fling) {
                        callback.onSwipeEvent(SwipeEvent.Dismissed);
                        callback.onBackRequested();
                    }
                    else {
                        slideBack();
                    }
                }
                endGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    slideBack();
                }
                endGesture();
                break;
            default:
                break;
        }
    }

    private void slideBack() {
        callback.onSwipeEvent(SwipeEvent.Cancelled);
        panes.settle(callback::onAnimationEnd);
    }

    private void endGesture() {
        tracking = false;
        swiping = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean isHandling() {
        return swiping;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
