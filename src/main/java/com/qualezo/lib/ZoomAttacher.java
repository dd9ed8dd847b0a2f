package com.qualezo.lib;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Pans, flings and zooms an ImageView's image through its image matrix, fed by the given touch
 * handler. The image is kept from leaving the view; scrollEdge tells which edge it touches: 0 the
 * left, 1 the right, 2 both (it fits), -1 neither.
 */
public class ZoomAttacher implements TouchHandler.TouchListener, View.OnTouchListener {
    public final ImageView imageView;
    public final TouchHandler touchHandler;
    public final Matrix suppMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    public boolean allowParentInterceptOnEdge = true;
    public int scrollEdge = 2;
    public FlingRunnable currentFlingRunnable;

    public ZoomAttacher(ImageView imageView, TouchHandler touchHandler) {
        this.imageView = imageView;
        this.touchHandler = touchHandler;
        touchHandler.listener = this;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The parent takes the touch back only when a drag reaches an edge.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (currentFlingRunnable != null) {
                currentFlingRunnable.scroller.forceFinished(true);
                currentFlingRunnable = null;
            }
        }
        return touchHandler.onTouchEvent(event);
    }

    /**
     * The image's bounds as drawn, or null without an image.
     */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        suppMatrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Moves the image back inside the view (centred on an axis where it is smaller than the view),
     * then draws it.
     */
    public void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            float deltaX;
            float deltaY;
            if (rect.height() <= viewHeight) {
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            } else {
                deltaY = 0;
            }
            if (rect.width() <= viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
                scrollEdge = 2;
            } else if (rect.left >= 0) {
                deltaX = -rect.left;
                scrollEdge = 0;
            } else if (rect.right <= viewWidth) {
                deltaX = viewWidth - rect.right;
                scrollEdge = 1;
            } else {
                deltaX = 0;
                scrollEdge = -1;
            }
            suppMatrix.postTranslate(deltaX, deltaY);
        }
        imageView.setImageMatrix(suppMatrix);
    }

    /**
     * Moves the image along the scroller's fling, one step an animation frame.
     */
    public class FlingRunnable implements Runnable {
        public final OverScroller scroller;
        public int currentX;
        public int currentY;

        public FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public void run() {
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            imageView.postOnAnimation(this);
        }
    }
}
