/*
 * Turns touch events on an image view into dragging, flinging and pinch detection for the
 * ZoomAttacher stored as listener. BaseTouchHandler holds the drag state, the system touch slop
 * and the minimum fling velocity. LegacyTouchHandler reads the coordinates of the tracked pointer
 * and falls back to the first pointer. ScaleHandler first feeds each event to a
 * ScaleGestureDetector, then updates the active pointer, then runs the drag and fling steps.
 * listener must be a ZoomAttacher before any drag or fling, or the casts fail.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public abstract class TouchHandler
{

    /**
     * Cast to ZoomAttacher whenever a drag moves past the slop or a fling starts.
     */
    public TouchHandler.TouchListener listener;

    public interface TouchListener
    {
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isScaling();

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private abstract static class LegacyTouchHandler extends BaseTouchHandler
    {

        /**
         * Id of the pointer whose coordinates drive dragging, or INVALID_POINTER_ID between
         * gestures. The index is that pointer's position within the current event and is
         * recomputed for every event.
         */
        public int activePointerId = MotionEvent.INVALID_POINTER_ID;
        public int activePointerIndex = 0;

        public LegacyTouchHandler(Context context)
        {
            super(context);
        }

        @Override
        public float getActiveX(MotionEvent ev)
        {
            // If the stored index is not valid for this event, any exception falls back to the
            // first pointer's coordinate.
            try
            {
                return ev.getX(activePointerIndex);
            }
            catch (Exception e)
            {
                return ev.getX();
            }
        }

        @Override
        public float getActiveY(MotionEvent ev)
        {
            try
            {
                return ev.getY(activePointerIndex);
            }
            catch (Exception e)
            {
                return ev.getY();
            }
        }
    }

    private abstract static class BaseTouchHandler extends TouchHandler
    {

        /**
         * Position at the last applied drag step; the next deltas are measured from it.
         */
        public float lastTouchX;
        public float lastTouchY;
        /**
         * Obtained on each down and recycled on up or cancel; null between gestures.
         */
        public VelocityTracker velocityTracker;
        public boolean isDragging;
        public final float minFlingVelocity;
        public final float touchSlop;

        public BaseTouchHandler(Context context)
        {
            // Both thresholds are scaled for the screen density: touchSlop is a distance in
            // pixels, and minFlingVelocity is in pixels per second.
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        // always overridden by subclasses
        public float getActiveX(MotionEvent ev)
        {
            throw null;
        }

        // always overridden by subclasses
        public float getActiveY(MotionEvent ev)
        {
            throw null;
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleHandler extends LegacyTouchHandler
    {

        public final ScaleGestureDetector scaleDetector;

        public ScaleHandler(Context context)
        {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        /**
         * This field initializer runs after super() but before the rest of the constructor body,
         * so the listener already exists when the detector is created.
         */
        public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

        @Override
        public boolean isScaling()
        {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // The detector sees every event before anything else, so isScaling reflects the
            // current event.
            scaleDetector.onTouchEvent(event);

            // The masked action also catches multi-pointer variants; ACTION_DOWN starts tracking
            // the first pointer.
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                {
                    // The pointer's index is held in the action's upper bits. For example, when
                    // the second finger lifts, the index is 1, so tracking moves to index 0.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId)
                    {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        // Resetting the last position to the new pointer keeps the next delta from
                        // jumping by the distance between the fingers.
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                    }
                    break;
                }
            }
            {
                // With no active pointer, id 0 is looked up instead; findPointerIndex gives -1
                // when the id is not in this event.
                final int pointerIndex = event.findPointerIndex(activePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : activePointerId);
                activePointerIndex = pointerIndex;
            }

            // Unmasked codes: pointer-down and pointer-up events match no case here, while moves
            // match whatever the number of fingers.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // A fresh tracker for each gesture; any leftover from a missed up or cancel is
                    // not recycled here.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastTouchX = getActiveX(event);
                    lastTouchY = getActiveY(event);
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    {
                        final float x = getActiveX(event);
                        final float y = getActiveY(event);
                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;

                        // For example, with a slop of 8, dx 6 and dy 8 give a distance of 10,
                        // which starts a drag. Once set, dragging stays on until the next down.
                        if (!isDragging)
                        {
                            // Use Pythagoras to see if drag length is larger than
                            // touch slop
                            isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                        }

                        if (isDragging)
                        {
                            ZoomAttacher attacher = (ZoomAttacher) listener;

                            ImageView imageView = attacher.getImageView();
                            // The delta moves the support matrix, and checkAndDisplayMatrix then
                            // applies it to the view.
                            attacher.suppMatrix.postTranslate(dx, dy);
                            attacher.checkAndDisplayMatrix();

                            // Let the parent intercept touches again when the image sits at the matching edge
                            boolean scrolledLeft = dx >= 1f;
                            boolean scrolledRight = dx <= -1f;

                            if (attacher.allowParentInterceptOnEdge && !attacher.touchHandler.isScaling())
                            {
                                // Outside a pinch, and only if allowed, the parent may take the
                                // touches back: always when scrollEdge is 2, on rightward motion
                                // when it is 0, and on leftward motion when it is 1.
                                if (attacher.scrollEdge == 2
                                    || (attacher.scrollEdge == 0 && scrolledLeft)
                                    || (attacher.scrollEdge == 1 && scrolledRight))
                                {
                                    imageView.getParent()
                                        .requestDisallowInterceptTouchEvent(false);
                                }
                            }

                            // The last position is updated only while dragging, so before the slop
                            // is passed the delta keeps growing from the down point.
                            lastTouchX = x;
                            lastTouchY = y;

                            if (velocityTracker != null)
                            {
                                velocityTracker.addMovement(event);
                            }
                        }
                        break;
                    }

                case MotionEvent.ACTION_CANCEL:
                    // A cancel drops the tracker without flinging.
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A fling is considered only after a real drag, with a tracker still present.
                    if (isDragging)
                    {
                        if (velocityTracker != null)
                        {
                            lastTouchX = getActiveX(event);
                            lastTouchY = getActiveY(event);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(event);
                            // Units of 1000 give pixels per second, the same unit as
                            // minFlingVelocity.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();

                            // If the velocity is greater than minVelocity, begin a fling
                            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity))
                            {
                                ZoomAttacher attacher = (ZoomAttacher) listener;
                                ImageView imageView = attacher.getImageView();
                                // Each fling replaces the attacher's current fling runnable.
                                attacher.currentFlingRunnable = attacher.new FlingRunnable(imageView.getContext());
                                ZoomAttacher.FlingRunnable flingRunnable = attacher.currentFlingRunnable;

                                final int viewWidth = imageView.getWidth();
                                final int viewHeight = imageView.getHeight();
                                // Negated because scroll positions are the negative of the image
                                // offset. For example, rect.left -120 gives startX 120, and a
                                // rightward finger speed must lower that position.
                                int velocityX = (int) -vX;
                                int velocityY = (int) -vY;

                                final RectF rect = attacher.getDisplayRect();
                                if (rect != null)
                                {
                                    int minX, maxX, minY, maxY;

                                    final int startX = Math.round(-rect.left);

                                    // If the image is wider than the view, for example 1500
                                    // against 1000, the X range is 0 to 500; otherwise X is pinned
                                    // at its start. Y follows the same rule.
                                    if (viewWidth < rect.width())
                                    {
                                        minX = 0;
                                        maxX = Math.round(rect.width() - viewWidth);
                                    }
                                    else
                                    {
                                        minX = maxX = startX;
                                    }

                                    final int startY = Math.round(-rect.top);

                                    if (viewHeight < rect.height())
                                    {
                                        minY = 0;
                                        maxY = Math.round(rect.height() - viewHeight);
                                    }
                                    else
                                    {
                                        minY = maxY = startY;
                                    }

                                    flingRunnable.currentX = startX;
                                    flingRunnable.currentY = startY;

                                    // If we actually can move, fling the scroller
                                    if (startX != maxX
                                        || startY != maxY)
                                    {
                                        flingRunnable.scroller.fling(startX, startY, velocityX, velocityY,
                                            minX, maxX,
                                            minY, maxY,
                                            0, 0);
                                    }
                                }

                                // The runnable is posted whether or not the scroller was started
                                // or a display rect existed.
                                imageView.post(attacher.currentFlingRunnable);
                            }
                        }
                    }

                    // The tracker is recycled on every up, fling or not.
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is reported as consumed.
            return true;
        }

    }

}
