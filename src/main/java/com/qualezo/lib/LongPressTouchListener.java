/*
 * Detects a touch held for three seconds. ACTION_DOWN schedules this Runnable on a Handler, and
 * run marks the press as fired and calls the callback. ACTION_UP or ACTION_CANCEL removes a
 * pending run, so a shorter press never fires.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class LongPressTouchListener implements Runnable, View.OnTouchListener {

    /**
     * A no-argument Handler binds to the creating thread's Looper, so the listener must be built
     * on a thread that has one, such as the UI thread.
     */
    public Handler handler = new Handler();
    public boolean longPressFired = false;
    public LongPressCallback callback;

    public LongPressTouchListener(LongPressCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean ret = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.longPressFired = false;
                // Clears any run still pending from an earlier press, so at most one is queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 3*1000);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(this);
                // Once the long press has fired, returning true consumes the release, so the
                // view's own click handling does not run for it.
                if (longPressFired) {
                    ret = true;
                    view.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(this);
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void run() {
        this.longPressFired = true;
        callback.onLongPress();
    }

    public interface LongPressCallback {
        public void onLongPress();
    }

}
