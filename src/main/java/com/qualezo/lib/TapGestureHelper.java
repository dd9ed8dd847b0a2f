package com.qualezo.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a view's touch events into single taps for its listener. The view feeds every event to
 * {@link #detector} and then calls {@link #onTouchHandled()}.
 */
public class TapGestureHelper extends GestureDetector.SimpleOnGestureListener {
    public final Listener listener;
    public final GestureDetector detector;
    /** Whether a tap of the current event was used by the listener. */
    public boolean tapHandled;

    public TapGestureHelper(Context context, Listener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        tapHandled = listener.handleTap();
        return tapHandled;
    }

    /** Ends handling of one event: says whether it made a used tap and forgets it. */
    public boolean onTouchHandled() {
        boolean handled = tapHandled;
        tapHandled = false;
        return handled;
    }

    public interface Listener {
        /** A single tap; returns whether it was used. */
        boolean handleTap();
    }
}
