/*
 * Draws a ripple background for a ViewFactory through its background-drawing delegate and switches
 * the drawable's pressed state from touch events. attachTo must run before any draw or touch,
 * because it creates the drawable that both callbacks use.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class DelegatedBackgroundHelper implements View.OnTouchListener, BackgroundDelegate {
    public Drawable backgroundDrawable;
    public Context context;

    public DelegatedBackgroundHelper(Context context) {
        this.context = context;
    }

    public void attachTo(final ViewFactory viewFactory) {
        viewFactory.setBackgroundDrawingDelegate(this);
        viewFactory.setOnTouchListener(this);
        backgroundDrawable = ViewThemer.getInstance().createBackgroundDrawable(context, ViewThemer.SHAPE_RECT, ViewThemer.BG_MODE_RIPPLE, null, null);
        // The callback lets the drawable ask the view to redraw while its state changes.
        backgroundDrawable.setCallback(viewFactory);
        new BoundsUpdater(viewFactory, null, () -> {
            Rect b = new Rect(0, 0, viewFactory.getWidth(), viewFactory.getHeight());
            // Negative insets grow the rectangle by 6dp on every side, so the ripple extends past
            // the view's edges.
            b.inset(-DensityUtil.dpToPx(6), -DensityUtil.dpToPx(6));
            backgroundDrawable.setBounds(b);
        }).start();
    }

    @Override
    public void drawBackground(View v, Canvas canvas) {
        backgroundDrawable.draw(canvas);
    }

    @Override
    public boolean isDrawingDrawable(Drawable drawable) {
        return backgroundDrawable == drawable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                backgroundDrawable.setState(new int[]{
                        android.R.attr.state_pressed,
                        android.R.attr.state_focused,
                        android.R.attr.state_enabled,
                });
                // Returning true consumes the event, so the view's own onTouchEvent does not see
                // it; any other action returns false.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                backgroundDrawable.setState(new int[]{
                });
                return true;
        }
        return false;
    }
}
