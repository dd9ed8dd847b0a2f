/*
 * RecyclerView that layers a background delegate, an optional clip path, a fast-scroll overlay and
 * a divider around its children, and can route touches through a TouchDispatcher. It also finds
 * the child crossing the vertical centre, reports the remaining scroll distance and forwards child
 * detachment to a listener. Calls to scrollTo have no effect. Helpers such as the visibility
 * animator and touch dispatcher are created on first use and kept in public fields.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.BackgroundDrawable;
import com.qualezo.lib.Checks;
import com.qualezo.lib.Clippable;
import com.qualezo.lib.FastScrollOverlay;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.util.ViewUtil;

public class BaseRecyclerView extends RecyclerView implements ViewFactory, ParentHost, FastScrollOverlay.FastScrollHost, VisibilityAnimatable, Clippable, BackgroundDrawable {

    /**
     * Built in the constructor and drawn over the children on every dispatchDraw.
     */
    public final FastScrollOverlay scrollIndicatorDelegate;
    public final ViewDividerHelper decorationDelegate;
    public VisibilityAnimator visibilityAnimator;
    public BackgroundDelegate backgroundDrawingDelegate;
    public TouchDispatcher touchInterceptor;
    public ChildDetachedListener childDetachedListener;
    /**
     * Reused band for getCenterChild, allocated on the first call.
     */
    public Rect centerRect;
    public Path clipPath;

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scrollIndicatorDelegate = new FastScrollOverlay(context, attrs);
        decorationDelegate = new ViewDividerHelper(this, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Intentionally ignored
    }

    /**
     * Asks the layout manager for the adapter position of the centre child, or returns -1 when no
     * child crosses the centre.
     */
    public int getCenterChildPosition() {
        View centerChild = getCenterChild();
        return centerChild != null ? getLayoutManager().getPosition(centerChild) : -1;
    }

    public View getCenterChild() {
        if (centerRect == null) {
            centerRect = new Rect();
        }

        // Builds a 2 px tall band across the full width at half height and returns the first
        // child, in child order, whose bounds intersect it. For height 1000 the band spans 499 to
        // 501, so a child from 450 to 600 matches. The band is reset on each call because
        // Rect.intersect shrinks it on a hit.
        final int thisCenter = getHeight() / 2;
        centerRect.set(0, thisCenter - 1, getWidth(), thisCenter + 1);

        for (int i = 0, l = getChildCount(); i < l; i++) {
            View centerChild = getChildAt(i);
            if (centerRect.intersect(centerChild.getLeft(), centerChild.getTop(), centerChild.getRight(), centerChild.getBottom())) {
                return centerChild;
            }
        }
        return null;
    }

    @Override
    public void addTouchListener(TouchListener l) {
        if (touchInterceptor == null) {
            touchInterceptor = new TouchDispatcher();
        }
        touchInterceptor.handlers.add(l);
    }

    @Override
    public void addChild(ViewWrapper child) {
        addView(child.getView());
    }

    /**
     * Like isScrolledToBottom, this is true at once when the content fits without scrolling.
     */
    @Override
    public boolean isScrolledToTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public ParentHost getParentViewGroup() {
        return ViewUtil.findParentHost(this);
    }

    @Override
    public View getClippableView() {
        return this;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Background delegate paints under the children, the clip path applies only to them, then
        // the overlay and divider draw on top.
        if (backgroundDrawingDelegate != null) {
            backgroundDrawingDelegate.drawBackground(this, canvas);
        }

        if (clipPath != null) {
            canvas.save();
            canvas.clipPath(clipPath);
        }

        super.dispatchDraw(canvas);

        if (clipPath != null) {
            canvas.restore();
        }

        scrollIndicatorDelegate.draw(canvas, this);

        decorationDelegate.drawDivider(canvas, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the interceptor claims the event, children get the event from obtainEvent and the
        // result is true. Otherwise an event no child handled still counts as consumed if the
        // interceptor has handlers.
        if (touchInterceptor == null || !touchInterceptor.dispatchTouchEvent(ev)) {
            if (!super.dispatchTouchEvent(ev)) {
                if (touchInterceptor == null) {
                    return false;
                }
                if (!touchInterceptor.hasHandlers()) {
                    return false;
                }
            }
        } else {
            super.dispatchTouchEvent(touchInterceptor.obtainEvent());
        }

        return true;
    }

    @Override
    public boolean isScrolledToBottom() {
        return !canScrollVertically(1);
    }

    public FastScrollOverlay getScrollIndicatorDelegate() {
        return scrollIndicatorDelegate;
    }

    @Override
    public int getScrollOffset() {
        return 0;
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    public int getYScrolledBy() {
        // distance that can still be scrolled down
        int scrollY = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // For example, range 3000, extent 1000 and offset 500 give 1500; the result is 0 at the
        // bottom.
        return scrollY - computeVerticalScrollOffset();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        // Forwards each detached child to the listener when one is set; nothing else happens here.
        if (childDetachedListener != null) {
            childDetachedListener.onChildDetached(child);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs the layout pass directly instead of through super.onLayout
        Checks.beginSection("RV OnLayout");
        // Brackets the super call in a section named "RV OnLayout", then runs ViewUtil.init once
        // layout is done.
        super.onLayout(changed, l, t, r, b);
        Checks.endSection();
        ViewUtil.init();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While an interceptor exists, children's disallow requests are dropped and never reach
        // the parent chain.
        if (touchInterceptor != null) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public void setBackgroundDrawingDelegate(BackgroundDelegate backgroundDelegate) {
        this.backgroundDrawingDelegate = backgroundDelegate;
    }

    public void setChildDetachedListener(ChildDetachedListener listener) {
        this.childDetachedListener = listener;
    }

    @Override
    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        // Invalidates so the next dispatchDraw applies the path; null removes the clip.
        invalidate();
    }

    @Override
    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        visibilityAnimator.animateVisibility(visible);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[id=" + Logger2.idToString(getContext(), getId()) + "]";
    }

    @Override
    public boolean verifyDrawable(Drawable dr) {
        // Drawables of the background delegate count as this view's own, so their invalidations
        // redraw it.
        return (backgroundDrawingDelegate != null && backgroundDrawingDelegate.isDrawingDrawable(dr))
                || super.verifyDrawable(dr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    @Override
    public void removeChild(ViewWrapper child) {
        removeView(child.getView());
    }

    @Override
    public ViewWrapper inflateChild(int resource) {
        // Inflates with this view as parent for layout params without attaching it; the cast
        // throws if the root is not a ViewWrapper.
        return (ViewWrapper) LayoutInflater.from(getContext()).inflate(resource, this, false);
    }

    @Override
    public boolean isViewAttached() {
        return ViewUtil.isVisible(this);
    }

    /**
     * Receives each child that onChildDetachedFromWindow reports, once setChildDetachedListener
     * has set a listener.
     */
    public interface ChildDetachedListener {
        void onChildDetached(View child);
    }
}
