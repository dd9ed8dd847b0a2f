/*
 * Turns touch drags into an accumulated rotation offset. onTouch passes each event to a
 * GestureDetector that calls back into this class; onDown records the start point, and onScroll
 * divides the movement since the last point by sensitivity, rotates it by angle, adds it to
 * accumulated, clamps the vertical part and hands the point to the callback. Single taps go to
 * playerListener when one is set.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

public class RotateGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    public final GestureDetector detector;
    public final PointF lastPoint = new PointF();
    public final PointF accumulated = new PointF();
    /**
     * onScroll casts this to SphericalView.TouchHandler, so any other implementation fails with a
     * ClassCastException on the first drag.
     */
    public final RotateCallback callback;
    /**
     * Divisor for finger movement; a 100 pixel drag with a sensitivity of 10 adds 10.
     */
    public final float sensitivity;

    /**
     * Volatile, so a value written by another thread is seen here. It starts at pi, where cos is
     * -1 and sin is about 0, so dragging right raises accumulated.x and dragging down lowers
     * accumulated.y.
     */
    public volatile float angle;

    public Marker18 playerListener;

    public RotateGestureListener(Context context, RotateCallback callback, float sensitivity) {
        this.callback = callback;
        this.sensitivity = sensitivity;
        this.detector = new GestureDetector(context, this);
        this.angle = (float) Math.PI;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        lastPoint.set(e.getX(), e.getY());
        // Returning true lets onTouch consume the down event, so the view keeps receiving the rest
        // of the gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent newLastPoint, float distanceX, float distanceY) {

        float mdx = (newLastPoint.getX() - lastPoint.x) / sensitivity;
        float mdy = (newLastPoint.getY() - lastPoint.y) / sensitivity;

        // Deltas are measured from the previous scroll point; the detector's distanceX and
        // distanceY are not used.
        lastPoint.set(newLastPoint.getX(), newLastPoint.getY());

        //: apply the current rotation around the up vector
        double currentAngle = angle;
        float cosA = (float) Math.cos(currentAngle);
        float sinA = (float) Math.sin(currentAngle);
        float dx = mdx * cosA - mdy * sinA;
        float dy = mdx * sinA + mdy * cosA;

        accumulated.x -= dx;
        accumulated.y += dy;

        //: limit the vertical angle to [-45, 45]
        accumulated.y = Math.max(-45, Math.min(45, accumulated.y));

        ((SphericalView.TouchHandler) callback).onScrollChange(accumulated);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (playerListener != null) {
            return PlayerView.d(((PlayerView.a) playerListener).this$0);
        }
        // Without a player listener the tap is reported as not handled.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    interface RotateCallback {
    }
}
