package com.qualezo.lib.ui.common.widgets.coverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.OverScroller;

import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.StringBuilders;
import com.qualezo.lib.CachedFrameLayout;
import com.qualezo.lib.CommonUtils2;
import com.qualezo.lib.CoverFlowItemList;
import com.qualezo.lib.util.ViewUtil;

import java.util.ArrayList;

/**
 * A cover flow widget. This is an AdapterView, so data sources can hook in with an adapter.
 */
public class CoverFlow extends AdapterView<Adapter> implements GestureDetector.OnGestureListener {

    // FIELDS
    public GestureDetector gestureDetector;

    public OnCenterItemSelectedListener centerItemListener;

    public final Camera mCamera = new Camera();

    public Adapter adapter;

    public int firstVisiblePosition = 0;
    public int selectedPosition = -1;
    public int lastVisiblePosition;

    public float spacing = 0.5f;

    public int centerChildIndex = -1;

    // storage variables for animation
    public float rotationThreshold = 0.3f;
    public float scalingThreshold = 0.3f;
    public float adjustPositionThreshold = 0.1f;
    public float adjustPositionMultiplier = 1.0f;

    public float maxRotationAngle = 70.0f;
    public float maxScaleFactor = 1.2f;

    public float radius = 2f;
    public float radiusInMatrixSpace = 1000f;

    public int tuningWidgetSize = 1280;

    public int verticalPaddingTop = 0;
    public int verticalPaddingBottom = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;

    public int coverWidth = 160;
    public int coverHeight = 240;

    // matrix instances for manipulating the bitmap and camera
    public final Matrix childMatrix = new Matrix();
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint();

    public Rect hitRect;
    public int tappedPosition;

    public int widthMeasureSpec;
    public int heightMeasureSpec;

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, this);
        // Custom drawing order lets the center cover draw on top, as set in getChildDrawingOrder.
        setChildrenDrawingOrderEnabled(true);

        // drawChild draws each child only from its drawing cache, so caching must stay enabled.
        setChildrenDrawingCacheEnabled(true);
        setChildrenDrawnWithCacheEnabled(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.CoverFlow);
            // An odd width is rounded down to even, as in setCoverWidth.
            coverWidth = a.getDimensionPixelSize(5, coverWidth);
            if ((coverWidth % 2) == 1) //make sure width is even 
                coverWidth--;
            coverHeight = a.getDimensionPixelSize(4, coverHeight);

            spacing = a.getFloat(13, spacing);
            rotationThreshold = a.getFloat(11, rotationThreshold);
            scalingThreshold = a.getFloat(12, scalingThreshold);
            adjustPositionThreshold = a.getFloat(1, adjustPositionThreshold);
            adjustPositionMultiplier = a.getFloat(0, adjustPositionMultiplier);
            maxRotationAngle = a.getFloat(6, maxRotationAngle);
            maxScaleFactor = a.getFloat(7, maxScaleFactor);
            radius = a.getFloat(2, radius);
            radiusInMatrixSpace = a.getFloat(3, radiusInMatrixSpace);
            tuningWidgetSize = a.getDimensionPixelSize(14, tuningWidgetSize);
            verticalPaddingTop = a.getDimensionPixelSize(16, verticalPaddingTop);
            verticalPaddingBottom = a.getDimensionPixelSize(15, verticalPaddingBottom);
            a.recycle();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Children left of the center draw in index order, and children right of it draw in reverse,
     * so the center child draws last and ends up on top. Example with 5 children and center 2:
     * draw indices 0..4 map to children 0, 1, 4, 3, 2. The clamps keep the result in range when
     * centerChildIndex is stale for the current child count.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int drawIndex) {
        int centerChild = centerChildIndex;

        //if we have no center, then we haven't laid out our children yet
        if (centerChild == -1 || drawIndex < centerChild) {
            return CommonUtils2.clamp(drawIndex, 0, childCount - 1);
        } else if (drawIndex > centerChild) {
            return CommonUtils2.clamp(childCount - 1 - drawIndex + centerChild, 0, childCount - 1);
        } else //(drawIndex == centerChild)
        {
            return CommonUtils2.clamp(childCount - 1, 0, childCount - 1);
        }
    }

    public int getCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    @Override
    public Object getItemAtPosition(int position) {
        // A position below firstVisiblePosition wraps around the adapter count. With count 10,
        // first 8 and position 1, the child index is 3. An index out of range gives null.
        int childIndex = (firstVisiblePosition > position) ? adapter.getCount() + position - firstVisiblePosition : position - firstVisiblePosition;
        return (childIndex < 0 || childIndex >= getChildCount()) ? null : getChildAt(childIndex);
    }

    @Override
    public long getItemIdAtPosition(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    @Override
    public int getPositionForView(View view) {
        int n = getChildCount();
        for (int i = 0; i < n; ++i) {
            if (getChildAt(i) == view) {
                return firstVisiblePosition + i;
            }
        }
        return -1;
    }

    public Object getSelectedItem() {
        return getSelectedView();
    }

    @Override
    public long getSelectedItemId() {
        return adapter.getItemId(selectedPosition);
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getSelectedView() {
        if (selectedPosition == INVALID_POSITION) return null;
        int childIndex = (firstVisiblePosition > selectedPosition) ? adapter.getCount() + selectedPosition - firstVisiblePosition : selectedPosition - firstVisiblePosition;
        return (childIndex < 0 || childIndex >= getChildCount()) ? null : getChildAt(childIndex);
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * Stops any running scroll and remembers which child, if any, was touched (topmost drawn child first)
     */
    public boolean onDown(MotionEvent e) {
        flinger.stop();
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (hitRect == null) {
            hitRect = new Rect();
        }
        int childCount = getChildCount();
        int touchedPosition = -1;
        // This walks from the last-drawn (topmost) child down, so where covers overlap, the one
        // the user sees gets the tap. Each draw slot is mapped back to its child index by
        // searching getChildDrawingOrder. If no index matches, it falls back to child 0.
        for (int drawOrder = childCount - 1; drawOrder >= 0; drawOrder--) {
            int childIndex = 0;
            while (childIndex < childCount && getChildDrawingOrder(childCount, childIndex) != drawOrder) {
                childIndex++;
            }
            if (childIndex >= childCount) {
                childIndex = 0;
            }
            View child = getChildAt(childIndex);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(hitRect);
                // The hit rect is shifted by the same horizontal translation drawChild applies.
                // Rotation, scale and depth are not taken into account.
                hitRect.offset((int) getChildTranslation(child), 0);
                if (hitRect.contains(x, y)) {
                    touchedPosition = firstVisiblePosition + childIndex;
                    break;
                }
            }
        }
        tappedPosition = touchedPosition;
        return true;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        flinger.fling((int) -velocityX);
        return true; //we handled it
    }

    /**
     * This rebuilds all children around selectedPosition. Every current child is queued for reuse
     * and detached, then the selected item is centered. fillRight must run first because it
     * continues from that single child. fillLeft then prepends and moves firstVisiblePosition
     * back.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //Put all current children up for reuse
        CoverFlowItemList recycled = recycledViews;
        int childCount = recycled.coverFlow.getChildCount();
        for (int i = 0; i < childCount; i++) {
            recycled.add((CachedFrameLayout) recycled.coverFlow.getChildAt(i));
        }
        detachAllViewsFromParent();

        final int centerOfView = getWidth() / 2;

        if (getCount() == 0) {
            recycledViews.clear();
            invalidate();
            return;
        }

        firstVisiblePosition = CommonUtils2.clamp(selectedPosition, 0, getCount() - 1);

        View topChild = obtainView(firstVisiblePosition, 0, 0, true);

        //This is the left offset of the view
        int topChildLeftEdge = centerOfView - (topChild.getWidth() / 2);

        //Offset this view to be where it's supposed to be
        topChild.offsetLeftAndRight(topChildLeftEdge);
        fillRight();
        fillLeft();

        // Containers that no fill reused are discarded here.
        recycledViews.clear();
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.heightMeasureSpec = heightMeasureSpec;
        // These specs are kept so attachAndLayoutChild can measure children against them later.
        this.widthMeasureSpec = widthMeasureSpec;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            //Room for the scaled cover plus the vertical paddings, and always a bit of extra space
            height = resolveSize((int) Math.ceil(coverHeight * maxScaleFactor + verticalPaddingTop + verticalPaddingBottom + 1.0f), heightMeasureSpec);
        }

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width, the default display width is used, still limited by the
            // spec.
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            width = display.getWidth();
            width = resolveSize(width, widthMeasureSpec);
        }
        setMeasuredDimension(width, height);

    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The cast truncates before negating, so moves under one pixel are dropped, for example
        // 0.7 becomes 0. The negation turns the scroll distance into a child offset.
        int velocity = (int) distanceX * (-1);
        scrollChildren(velocity);
        return true;
    }

    /**
     * Do something when a single input tap or click has occured
     */
    public boolean onSingleTapUp(MotionEvent e) {
        //If we touched something, then center on it
        if (tappedPosition >= 0) {
            flinger.stop();
            // This child index assumes the tapped child is still attached. centerOnView ignores a
            // null view.
            int childIndex = tappedPosition - firstVisiblePosition;

            centerOnView(getChildAt(childIndex));
            return true;
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean gestureHandled = gestureDetector.onTouchEvent(event);

        // While the detector consumes the gesture, the parent may not intercept it.
        getParent().requestDisallowInterceptTouchEvent(gestureHandled);

        int eventAction = event.getAction();

        if ((eventAction == MotionEvent.ACTION_UP) || (eventAction == MotionEvent.ACTION_CANCEL)) {
            // The center item is selected only when no scroll is running. A running fling or
            // scroll selects it itself when it finishes.
            if (flinger.scroller.isFinished()) {
                selectCenterItem();
            }
            //Let the parent intercept our touch events again
            getParent().requestDisallowInterceptTouchEvent(false);

        }
        return gestureHandled;
    }

    @Override
    public void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        firstVisiblePosition = 0;
        lastVisiblePosition = INVALID_POSITION;
        requestLayout();
    }

    public void setAdjustPositionMultiplier(float movementMultiplier) {
        adjustPositionMultiplier = movementMultiplier;
    }

    public void setAdjustPositionThreshold(float movementThreshold) {
        adjustPositionThreshold = movementThreshold;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setCoverWidth(int coverWidth) {
        //make sure the widths are even
        this.coverWidth = (coverWidth % 2) == 1 ? coverWidth - 1 : coverWidth;
    }

    public void setMaxRotationAngle(float maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public void setOnCenterItemSelectedListener(OnCenterItemSelectedListener listener) {
        centerItemListener = listener;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setRadiusInMatrixSpace(float radiusInMatrixSpace) {
        this.radiusInMatrixSpace = radiusInMatrixSpace;
    }

    public void setRotationTreshold(float rotationTreshold) {
        rotationThreshold = rotationTreshold;
    }

    public void setScalingThreshold(float scalingTreshold) {
        scalingThreshold = scalingTreshold;
    }

    @Override
    public void setSelection(int selectedPosition) {
        // The result lies in [-1, count]. The listener fires only when the value changes.
        int clampedPosition = CommonUtils2.clamp(selectedPosition, -1, adapter.getCount());
        if (this.selectedPosition == clampedPosition) {
            return;
        }
        this.selectedPosition = clampedPosition;
        if (centerItemListener != null) {
            centerItemListener.onCenterItemSelected(this, this.selectedPosition);
        }
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setTuningWidgetSize(int tuningWidgetSize) {
        this.tuningWidgetSize = tuningWidgetSize;
    }

    public void setVerticalPaddingBottom(int paddingBottom) {
        verticalPaddingBottom = paddingBottom;
    }

    public void setVerticalPaddingTop(int paddingTop) {
        verticalPaddingTop = paddingTop;
    }

    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(CoverFlow.this, visible);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StringBuilders.appendPrefix(this, sb, "[selectedPos=");
        return StringBuilders.appendAndBuild(sb, selectedPosition, "]");
    }

    private int getCenterOfGallery() {
        return (getWidth() - paddingLeft - paddingRight) / 2 + paddingLeft;
    }

    private int getMaxOverScroll() {
        return coverWidth;
    }

    public final void scrollChildren(int amount) {
        if (getChildCount() == 0) return; //There's nothing that we can do with all these

        //Find which direction we're scrolling in
        //TRUE if the children move to the left
        boolean scrollDirection = (amount < 0);

        //Figure out where to get the outermost view
        int startPosition = scrollDirection ? adapter.getCount() - 1 : 0;

        //The amount the children will actually be moved by
        int outsideEdge;

        // The outermost view is the last adapter item when moving left and the first when moving
        // right. If it is not attached, getChildAt returns null and the move is not limited.
        View outsideView = getChildAt(startPosition - firstVisiblePosition);
        //Nothing is visible
        if (outsideView == null) {
            outsideEdge = amount;
        } else {
            //The outermost view may not go further than one cover width past the center of the gallery
            int viewCenter = outsideView.getLeft() + outsideView.getWidth() / 2;
            // The outermost view's center may not go past one cover width beyond the gallery
            // center. Example with center 640, coverWidth 160, moving left: the limit is 480. A
            // last item centered at 600 with amount -200 moves only -120.
            int limit = (scrollDirection ? -1 : 1) * coverWidth + getCenterOfGallery();

            //Scrolling left and the center is already less than the limit
            if (scrollDirection ? (viewCenter <= limit) :
                    //Scrolling right, and the center is already greater than the limit
                    (viewCenter >= limit)) {
                //If we failed the check, we can't scroll any further
                outsideEdge = 0;
            } else {
                //Otherwise, set the offset
                outsideEdge = limit - viewCenter;

                //Compensate for overshoot.  Note that at least one of these values is negative
                outsideEdge = scrollDirection ? Math.max(outsideEdge, amount) : Math.min(outsideEdge, amount);
            }
        }

        // A clamped move stops the fling, so a fling cannot keep pushing against the end of the
        // list.
        if (outsideEdge != amount) {
            //Break the fling, if we lost anything
            flinger.stop(); //so we're not updating while moving around
            invalidate();
        }

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View elem = getChildAt(i);
            elem.offsetLeftAndRight(outsideEdge);
        }

        //Since we've moved the new view, removing the iffy ones.
        int removalStartIndex = 0;
        int numberToRemove = 0;

        ArrayList<CachedFrameLayout> viewCache = recycledViews;
        int totalChildren = getChildCount();

        // Moving left detaches the leading children whose right edge is past paddingLeft and
        // advances firstVisiblePosition by that count. Moving right detaches the trailing children
        // past the right edge, so firstVisiblePosition stays the same.
        if (scrollDirection) {
            for (int childIndex = 0; childIndex < totalChildren; childIndex++) {
                View currentChild = getChildAt(childIndex);
                if (currentChild.getRight() < paddingLeft) {
                    numberToRemove++;
                    viewCache.add((CachedFrameLayout) currentChild);
                } else {
                    break;
                }
            }
            detachViewsFromParent(removalStartIndex, numberToRemove);
            firstVisiblePosition += numberToRemove;
        } else {
            int rightEdge = getWidth() - paddingRight;
            for (int i = totalChildren - 1; i >= 0; i--) {
                View v = getChildAt(i);
                if (v.getLeft() > rightEdge) {
                    numberToRemove++;
                    removalStartIndex = i;
                    viewCache.add((CachedFrameLayout) v);
                } else {
                    break;
                }
            }
            detachViewsFromParent(removalStartIndex, numberToRemove);
        }

        // Only the side that was uncovered is refilled. Recycled containers that are not reused
        // are then dropped.
        if (scrollDirection) {
            fillRight();
        } else {
            fillLeft();
        }
        recycledViews.clear();

        //determine center child
        onScrollChanged(0, 0, 0, 0);
        invalidate();
    }

    //Attach this item to its specifications
    public final void attachAndLayoutChild(View child, int position, int left, boolean isAfter) {
        ViewGroup.LayoutParams childParams = child.getLayoutParams();
        if (childParams == null) {
            childParams = generateDefaultLayoutParams();
        }

        // Appending or prepending keeps children ordered left to right by adapter position, which
        // firstVisiblePosition + index depends on.
        addViewInLayout(child, isAfter ? getChildCount() : 0, childParams, true);

        // position here is the delta from the selected item, so only the selected item is marked
        // selected.
        child.setSelected(position == 0);

        int height = childParams.height;
        int verticalSpace = verticalPaddingTop + verticalPaddingBottom;
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalSpace, height);
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, childParams.width);

        child.measure(childWidthSpec, childHeightSpec);

        int childLeftEdge = left;
        int childTopEdge = 0;

        //Leave half of the extra height that scaling adds above the child
        childTopEdge += verticalPaddingTop + (int) ((maxScaleFactor * coverHeight - coverHeight) / 2.0f);
        int childBottomEdge = childTopEdge + child.getMeasuredHeight();
        child.layout(childLeftEdge, childTopEdge, childLeftEdge + child.getMeasuredWidth(), childBottomEdge);
    }

    //Fills in the spaces with new stuff on the rightmost side
    public final void fillRight() {
        int childCount = getChildCount();
        //Get the number of elements that can be viewed
        int numViewable = adapter.getCount();

        //New children continue from the rightmost child
        View rightChild = getChildAt(childCount - 1);
        int position;
        int left;
        if (rightChild != null) {
            position = firstVisiblePosition + childCount;
            // Each next cover starts width * spacing to the right, so covers overlap. With width
            // 160 and spacing 0.5, each one starts 80 px after the previous.
            left = rightChild.getLeft() + (int) (rightChild.getWidth() * spacing);
        } else {
            //Start with the last item at the left edge
            position = numViewable - 1;
            firstVisiblePosition = position;
            left = paddingLeft;
            flinger.stopRequested = true;
        }

        //Make sure that the position isn't outside of the bounds
        while (left < getWidth() && position < numViewable) {
            View newRightChild = obtainView(position, position - selectedPosition, left, true);
            left = newRightChild.getLeft() + (int) (newRightChild.getWidth() * spacing);
            ++position;
        }
    }

    //Start scrolling to get the view corresponding to the position in the center
    public void centerOnPosition(int position) {

        //The position of the view to the center
        int targetPosition = INVALID_POSITION;

        int numViews = getChildCount();

        for (int cnt = 0; cnt < numViews; cnt++) {
            CachedFrameLayout child = (CachedFrameLayout) getChildAt(cnt);
            if (child.getCachedIndex() == position) {
                //We found the appropriate view, break right out
                targetPosition = cnt;
                break;
            }
        }

        // If the item is not attached, it is selected without animation and a relayout rebuilds
        // the children around it.
        if (targetPosition == INVALID_POSITION) {
            //The view is not visible, so scroll to it somewhere
            setSelection(position);
            requestLayout();

        } else {
            centerOnView(getChildAt(targetPosition));
        }
    }

    public final void centerOnView(View view) {
        if (view != null) {
            // A positive amount moves children right. With gallery center 640 and a view centered
            // at 720, children move 80 px left.
            int scrollAmount = getCenterOfGallery() - getViewCenterX(view);
            flinger.startScroll(scrollAmount);
        }
    }

    //Get's the center of the view
    public static int getViewCenterX(View v) {
        return v.getLeft() + (v.getWidth() / 2);
    }

    //Fill in the spaces with new stuff on the left side
    public final void fillLeft() {
        int left;
        int position;

        int leftEdge = paddingLeft;
        View leftChild = getChildAt(0);

        //Edge cases
        if (leftChild != null) {
            position = firstVisiblePosition - 1;
            left = leftChild.getLeft() - (int) (leftChild.getWidth() * spacing);
        } else {
            //We need to set the stuff for left
            position = 0;
            left = getWidth() - paddingRight;
            flinger.stopRequested = true;
        }

        //If the leftmost element is beyond the left edge,
        while (left > leftEdge - getCoverWidth() && position >= 0) {

            View newLeftChild = obtainView(position, position - selectedPosition, left, false);
            left = newLeftChild.getLeft() - (int) (newLeftChild.getWidth() * spacing);
            firstVisiblePosition = position;
            --position;

        }
    }

    //Get the distance from the center relative and normalized to 1 to [-1,1]
    public final float getNormalizedCenterDistance(int center) {
        // Centers outside the view give values beyond [-1, 1]. With width 1280, a center at 960
        // gives 0.5.
        int halfWidth = getWidth() / 2;

        return (float) (center - halfWidth) / halfWidth;
    }

    //Modification for the recycler

    //Basic cache items
    public CoverFlowItemList recycledViews = new CoverFlowItemList(this);

    //Get a view for a position, reusing a recycled container if there is one.
    //selectedDelta is the position relative to the selected one; the child is marked selected when it is 0
    public final View obtainView(int position, int selectedDelta, int left, boolean fromLeft) {
        CachedFrameLayout newChild;
        if (recycledViews.isEmpty()) {
            //No child recycled to use as a view, need to create a new one
            newChild = new CachedFrameLayout(getContext());
        } else {
            //If we have something we can recycle, get the first item in the list
            newChild = recycledViews.remove(0);
        }

        // The container's existing child is passed as the convert view. If the adapter returns a
        // different view, it is moved out of its old parent before being added, because a view can
        // have only one parent.
        View child = adapter.getView(position, newChild.getChildCount() == 0 ? null : newChild.getChildAt(0), this);

        if (child.getParent() != newChild) {
            //If the view itself has a layout param, we can use that
            if (child.getLayoutParams() != null) newChild.setLayoutParams(child.getLayoutParams());

            //Check to see if we need to remove the view from whatever parent it is attached to
            if (child.getParent() != null && (child.getParent() instanceof ViewGroup)) {
                ((ViewGroup) child.getParent()).removeView(child);
            }

            newChild.addView(child);
        }

        // cachedIndex records the adapter position. centerOnPosition and selectCenterItem rely on
        // it.
        newChild.cachedIndex = position;
        attachAndLayoutChild(newChild, selectedDelta, left, fromLeft);
        return newChild;
    }

    //Getting the distance that the view should be translated, relative to the center.  (Watch out for this, because the view is rotated as well.)
    public final float getChildTranslation(View child) {
        //Get the previous distance from the edge...
        int childCenter = getViewCenterX(child);
        float distanceFromCenter = getNormalizedCenterDistance(childCenter);
        float clampedDistanceFromCenter = getClampedRatio(distanceFromCenter, adjustPositionThreshold * getWidgetSizeMultiplier());

        //... to determine how much we should translate it by.
        float spaceOccupied = coverWidth * adjustPositionMultiplier * spacing;
        float distance = clampedDistanceFromCenter * spaceOccupied;

        // Math.acos gives NaN for a ratio outside [-1, 1], so this relies on the distance staying
        // within radius. With distance 0.5 and radius 2 the factor is sin(acos(0.25)), about
        // 0.968.
        return distance * (float) Math.sin(Math.acos(distanceFromCenter / radius));
    }

    /**
     * Rotates, scales and moves each child depending on its distance from the center.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        canvas.save();

        //Create the matrix transformation for the view, then transform
        Matrix imageMatrix = childMatrix;
        imageMatrix.reset();

        // Saving and restoring the camera around each step keeps the rotation out of the later
        // depth translation.
        mCamera.save();

        //Get the position to rotate to
        int childCenterX = getViewCenterX(child);

        float rotationAngle = -maxRotationAngle * getClampedRatio(getNormalizedCenterDistance(childCenterX), rotationThreshold * getWidgetSizeMultiplier());

        float centerDistance = getNormalizedCenterDistance(childCenterX) / radius;
        if (centerDistance < -1) centerDistance = -1;
        centerDistance = (centerDistance > 1 ? 1 : centerDistance);

        // This is the flatness angle for a point on a circle of the given radius. Math.acos
        // returns 90 degrees at the center, so the offset is 0 there and grows toward the edges.
        // Clamping centerDistance to [-1, 1] above keeps Math.acos from returning NaN.
        float angleOffsetFromCenter = (float) (Math.acos(centerDistance) / Math.PI * 180 - 90);
        //total angle is the angle for flatness plus the angle for rotation 
        rotationAngle -= angleOffsetFromCenter;

        mCamera.rotateY(rotationAngle);
        mCamera.getMatrix(matrix);
        imageMatrix.postConcat(matrix);

        mCamera.restore();

        //Apply scaling
        childCenterX = getViewCenterX(child);

        // The center cover scales to maxScaleFactor, falling linearly to 1 at the scaling
        // threshold and beyond.
        float scalePercentage = 1 - Math.abs(getClampedRatio(getNormalizedCenterDistance(childCenterX), scalingThreshold * getWidgetSizeMultiplier()));
        float scaleFactor = 1 + (maxScaleFactor - 1) * scalePercentage;
        imageMatrix.postScale(scaleFactor, scaleFactor);

        mCamera.save();

        //Apply transform to position based on center distance.  Kind of hack-ish, because of the whole parent transformation thing
        float centerChildDelta = getNormalizedCenterDistance(getViewCenterX(child));
        float relDistanceFromOrigin = centerChildDelta / radius;
        if (relDistanceFromOrigin < -1) relDistanceFromOrigin = -1;
        // The depth pushes covers away as they leave the center. With radiusInMatrixSpace 1000 and
        // a ratio of 0.25, sin(acos(0.25)) is about 0.968, so z is about 32. At the center z is 0.
        float zPosition = radiusInMatrixSpace * (float) (1 - Math.sin(Math.acos(relDistanceFromOrigin > 1 ? 1 : relDistanceFromOrigin)));

        mCamera.translate(0, 0, zPosition);
        mCamera.getMatrix(matrix);
        imageMatrix.postConcat(matrix);
        mCamera.restore();

        imageMatrix.postTranslate(getChildTranslation(child), 0);

        //pre-scale and post-scale to get the correct imageMatrix position
        float sX = -child.getWidth() / 2.0f;
        float sY = -child.getHeight() / 2.0f;

        // Translating by minus half the child size first and back afterwards makes the rotation
        // and scale pivot around the child's center rather than its top-left corner.
        imageMatrix.preTranslate(sX, sY + 1);
        imageMatrix.postTranslate(-sX, -sY);

        // The child is drawn only from its drawing cache, which the constructor enables. Returning
        // false reports that no further invalidation is requested.
        Bitmap bitmap = child.getDrawingCache();
        bitmap.getHeight();

        canvas.translate(child.getLeft(), child.getTop());
        canvas.concat(childMatrix);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        canvas.restore();
        return false;
    }

    //Clamp a ratio somehow
    public final float getClampedRatio(float distanceFromCenter, float threshold) {
        if (distanceFromCenter < 0) {
            if (distanceFromCenter < -threshold) {
                return -1f;
            } else {
                return distanceFromCenter / threshold;
            }
        } else {
            if (distanceFromCenter > threshold) {
                return 1f;
            } else {
                return distanceFromCenter / threshold;
            }
        }
    }

    public final void selectCenterItem() {
        int centerIndex = findCenterChildIndex();
        if (centerIndex == -1) return;

        View centerChild = getChildAt(centerIndex);
        centerOnView(centerChild);
        CachedFrameLayout centerImage = (CachedFrameLayout) centerChild;
        //Switch the visual selected stuff here
        int pos = centerImage.cachedIndex;
        //This is called so the screen updates 
        setSelection(pos);
    }

    public final int findCenterChildIndex() {
        //Figure out the center of the screen, then the center of each child.  Then compare!

        int paddingAndOffset = getScrollX();
        int center = getWidth() / 2 + paddingAndOffset;

        //Figure out which is the view nearest to the center
        int childCount = getChildCount();

        int nearestChildIndex = -1;
        int nearestDistance = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            View currentChild = getChildAt(i);

            //Test the center to see if it is the nearest one to the center of the screen
            int currentDistance = Math.abs(getViewCenterX(currentChild) - center);
            // Strict comparison sends ties to the lower index. With no children this returns -1.
            if (currentDistance < nearestDistance) {
                nearestChildIndex = i;
                nearestDistance = currentDistance;
            }
        }

        return nearestChildIndex;
    }

    /**
     * Thresholds are scaled by tuningWidgetSize / width, so a threshold covers the same pixel
     * distance on any width. For example, 0.3 always reaches 0.3 * 1280 / 2 = 192 px from the
     * center.
     */
    private float getWidgetSizeMultiplier() {
        return (float) tuningWidgetSize / getWidth();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // This is computed before drawing the children so getChildDrawingOrder uses the current
        // center.
        centerChildIndex = findCenterChildIndex();

        super.dispatchDraw(canvas);
    }

    public void onLongPress(MotionEvent e) {
    }

    public void onShowPress(MotionEvent e) {
    }

    //=============================== FLING CODE ====================================

    private class FlingRunnable implements Runnable {
        public OverScroller scroller = new OverScroller(getContext());
        public int duration = 400;
        public boolean stopRequested;
        public int lastX;

        public FlingRunnable() {
        }

        /**
         * Start the fling
         *
         * @param velocity initial velocity
         */
        public void fling(int velocity) {
            if (velocity == 0) return; //nothing to do

            removeCallbacks(this); //clean slate

            // A negative velocity starts at Integer.MAX_VALUE so the scroller has room to count
            // down inside the range 0..MAX_VALUE. coverWidth is the allowed horizontal overscroll.
            int initialX = velocity < 0 ? Integer.MAX_VALUE : 0;
            lastX = initialX;
            scroller.fling(initialX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE, coverWidth, 0);

            post(this); //start
        }

        /**
         * Start scrolling the children by the given amount
         *
         * @param deltaX amount
         */
        public void startScroll(int deltaX) {
            if (deltaX == 0) return; //nothing to do

            removeCallbacks(this); //clean slate

            lastX = 0;
            scroller.startScroll(0, 0, -deltaX, 0, duration);
            post(this); //start
        }

        /**
         * Free running
         */
        @Override
        public void run() {
            if (adapter.getCount() == 0) { //nothing to do
                stop();
                return;
            }

            // This is cleared before scrolling. fillRight and fillLeft set it when they find no
            // children, which ends the fling after this frame.
            stopRequested = false; //assume nothing has happened

            //Update it
            boolean more = scroller.computeScrollOffset();
            final int currentX = scroller.getCurrX();
            // The change since the last frame is applied, not the absolute position. For
            // startScroll the scroller runs from 0 to -deltaX, so the deltas add up to +deltaX.
            int delta = lastX - currentX;

            int scrollAmount = 0;

            //Are we continuing to scroll or not?
            if (delta > 0) //finger to the right/motion to the left
            {
                //Set the position
                tappedPosition = firstVisiblePosition;
                // Each frame's step is capped one pixel short of the content width, so a fast
                // fling cannot move every child off screen in one step.
                scrollAmount = Math.min(getWidth() - paddingLeft - paddingRight - 1, delta);
            } else {
                //Set the touched position for future updates
                tappedPosition = firstVisiblePosition + getChildCount() - 1;
                scrollAmount = Math.max(-(getWidth() - paddingRight - paddingLeft - 1), delta);
            }

            scrollChildren(scrollAmount);

            //Keep going?
            if (more && !stopRequested) {
                lastX = currentX;
                post(this);
            } else //Otherwise, settle on the center item
            {
                stop();
                // Once the scroller is done, the nearest cover is animated to the center and
                // selected.
                selectCenterItem();
            }
        }

        @Override
        public String toString() {
            return ToStringHelper.describe(this);
        }

        /**
         * End the fling
         */
        public void stop() {
            // Forcing the scroller finished makes isFinished true, which onTouchEvent checks
            // before selecting.
            removeCallbacks(this);
            scroller.forceFinished(true);
        }
    }

    public interface OnCenterItemSelectedListener {
        public void onCenterItemSelected(CoverFlow coverFlow, int position);
    }

    /**
     * Field initializers run after the super constructor, so getContext() is available when the
     * OverScroller is created.
     */
    public FlingRunnable flinger = new FlingRunnable();
}
