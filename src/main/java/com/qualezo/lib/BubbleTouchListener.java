/*
 * Follows one touch sequence on the floating bubble: a down, then an up without moving farther
 * than the touch slop on either axis, counts as a tap and calls the controller's reset. Any move
 * past the slop, or any other action such as a cancel, ends the tap, and isHandling reports
 * whether one is in progress.
 */
package com.qualezo.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Touches on the floating bubble of a {@link BubbleLayoutController}: a tap hides it.
 */
public class BubbleTouchListener implements TouchListener {
    public final BubbleLayoutController controller;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean tapping;

    public BubbleTouchListener(Context context, BubbleLayoutController controller) {
        this.controller = controller;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                tapping = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8, a down at (100, 100) and a move to (105, 109) gives a vertical
                // distance of 9, which is over 8, so the tap ends.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapping) {
                    controller.reset();
                }
                tapping = false;
                break;
            // Cancels and extra-pointer actions also end the tap, so a later up does not reset the
            // controller.
            default:
                tapping = false;
                break;
        }
    }

    @Override
    public boolean isHandling() {
        return tapping;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
