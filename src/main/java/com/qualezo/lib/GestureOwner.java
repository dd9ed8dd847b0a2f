package com.qualezo.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Watches the touches on one view and reports a long press to its long-click listener (see
 * {@link LongPressListener}). The view is held weakly so the owner does not keep it alive.
 */
public class GestureOwner implements View.OnTouchListener {
    public final WeakReference<View> viewRef;
    public final GestureDetector detector;
    public View.OnLongClickListener longClickListener;

    public GestureOwner(View view) {
        this.viewRef = new WeakReference<>(view);
        this.detector = new GestureDetector(view.getContext(), new LongPressListener(this));
        view.setOnTouchListener(this);
    }

    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public static View.OnLongClickListener getLongClickListener(GestureOwner owner) {
        return owner.longClickListener;
    }

    public static WeakReference<View> getViewRef(GestureOwner owner) {
        return owner.viewRef;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
