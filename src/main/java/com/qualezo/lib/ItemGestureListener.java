package com.qualezo.lib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps and long presses on the items of a list, reported with the item's view and adapter position
 * (-1 when the view has none). A tap the callback uses also swallows the touch.
 */
public class ItemGestureListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {
    public final Callback callback;
    public final RecyclerView recyclerView;
    public final GestureDetector detector;
    /** Whether long presses are reported at all. */
    public final boolean longPressEnabled;
    public View downView;

    public ItemGestureListener(Context context, Callback callback, RecyclerView recyclerView, boolean longPressEnabled) {
        this.callback = callback;
        this.recyclerView = recyclerView;
        this.longPressEnabled = longPressEnabled;
        this.detector = new GestureDetector(context, this);
        this.detector.setIsLongpressEnabled(longPressEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downView = rv.findChildViewUnder(e.getX(), e.getY());
        }
        return detector.onTouchEvent(e);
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
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View view = downView;
        if (view == null) {
            return false;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        return callback.onItemTapped(view, e.getX(), e.getY(), e.getX() - view.getLeft(), e.getY() - view.getTop(), position);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = downView;
        if (!longPressEnabled || view == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            view.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
            callback.onItemLongPressed(view, position, e.getX(), e.getY());
        }
    }

    public interface Callback {
        void onItemLongPressed(View view, int position, float x, float y);

        /**
         * A tap at (x, y) in the list, (localX, localY) in the item; returns whether it was used.
         */
        boolean onItemTapped(View view, float x, float y, float localX, float localY, int position);
    }
}
