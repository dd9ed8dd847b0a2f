package com.qualezo.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns touches on a list into taps and long presses on its rows. The row under the finger, its
 * adapter position and the touch point inside the row (and on the screen) go to the listener. The
 * list keeps its own scrolling: the touches are only watched, never taken.
 */
public class GestureHelper extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
    public final Listener listener;
    public final RecyclerView recyclerView;
    public final GestureDetector detector;
    public final boolean longPressEnabled;

    public GestureHelper(Context context, Listener listener, RecyclerView recyclerView, boolean longPressEnabled) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.longPressEnabled = longPressEnabled;
        this.detector = new GestureDetector(context, this);
        // The lists have no double tap: a quick second tap is a tap of its own.
        this.detector.setOnDoubleTapListener(null);
        this.detector.setIsLongpressEnabled(longPressEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        return listener.onItemLongClick(child, e.getX() - child.getLeft(), e.getY() - child.getTop(),
                e.getRawX(), e.getRawY(), position);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        child.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        listener.onItemClick(child, position, e.getX() - child.getLeft(), e.getY() - child.getTop());
    }

    /**
     * Told of the gestures on a row. The names are those of the conversation list that implements
     * it: {@link #onItemClick} reports a long press (the row's adapter position and the touch point
     * inside the row), {@link #onItemLongClick} a tap (the point inside the row, the point on the
     * screen and the adapter position, which is {@link RecyclerView#NO_POSITION} for a row that is
     * going away); it returns whether the tap was taken.
     */
    public interface Listener {
        void onItemClick(View view, int position, float x, float y);

        boolean onItemLongClick(View view, float x, float y, float rawX, float rawY, int position);
    }
}
