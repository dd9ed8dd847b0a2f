/*
 * Extends LinearLayout with drawing, touch and animation helpers. Some are attached through
 * setters; others are created on first use. All are kept in public fields. The constructor reads
 * the custom styleable once to apply theming, optional padding rescaling, the equal-width
 * measuring flag and the divider helper, then recycles the array. At draw time, draw applies clip
 * bounds and the bleed fill before super.draw, which reaches dispatchDraw to layer the background
 * delegate, clipped children, slider, divider and foreground. Touch events can pass through a
 * TouchDispatcher first, and back-key events fall to a BackKeyHandler only when nothing else
 * consumed them.
 */
package com.qualezo.lib.ui.common.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualezo.lib.AppPreferences;
import com.qualezo.lib.BackKeyHandler;
import com.qualezo.lib.BackgroundColorAnimator;
import com.qualezo.lib.BackgroundColorTarget;
import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.BackgroundDrawable;
import com.qualezo.lib.BleedDelegate;
import com.qualezo.lib.Clippable;
import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.ForegroundDelegate;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.SliderDrawer;
import com.qualezo.lib.Size;
import com.qualezo.lib.StreamUtils;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.SwipeDirection;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.TypefaceManager;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.AnimationDelegateOwner;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.util.ViewUtil;

public class BaseLinearLayout extends LinearLayout
        implements ViewFactory, BackgroundColorTarget, AnimationDelegateOwner, VisibilityAnimatable, Clippable, BackgroundDrawable {
    /**
     * Built in the constructor from the styled attributes and used on every dispatchDraw to draw
     * the divider after the children.
     */
    public final ViewDividerHelper decorationDelegate;
    public VisibilityAnimator visibilityAnimator;
    public BackgroundDelegate backgroundDrawingDelegate;
    public TouchDispatcher touchInterceptor;
    public BackgroundColorAnimator backgroundColorAnimator;
    public BackKeyHandler keyEventDelegate;
    public BleedDelegate bleedDelegate;
    /**
     * When false, dispatchTouchEvent returns false at once, so neither the interceptor nor any
     * child receives events.
     */
    public boolean dispatchTouchEvents = true;
    /**
     * Only set by setClipBoundsCompat below API 18; when non-null, draw clips the whole canvas to
     * it before painting anything.
     */
    public Rect clipBounds;
    public ForegroundDelegate foregroundDrawingDelegate;
    public SliderDrawer tabPagerSliderHelper;
    /**
     * When non-null, limits only the children drawn in dispatchDraw; the background delegate below
     * them and the layers above them are not clipped.
     */
    public Path clipPath;
    /**
     * Read from the styled attributes; when true, onMeasure may switch the children of a
     * horizontal layout to equal weights.
     */
    public final boolean weightChildrenOnMeasure;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        ViewThemer themer = ViewThemer.getInstance();
        themer.applyBackgroundTint(this, a);
        themer.applyBackgroundMode(this, a);

        // Bit 0 (mask 1) of this value selects the top padding and bit 1 (mask 2) the bottom
        // padding for rescaling through pxToDp, while left and right are kept. Nothing changes
        // when the value is 0 or the text-size preference is disabled.
        int paddingToScale = a.getInt(11, 0);
        if (paddingToScale != 0 && AppPreferences.getInstance().textSizePref.isEnabled()) {
            setPadding(getPaddingLeft(),
                    StreamUtils.hasFlags(paddingToScale, 1 << 0) ? pxToDp(getPaddingTop()) : getPaddingTop(),
                    getPaddingRight(),
                    StreamUtils.hasFlags(paddingToScale, 1 << 1) ? pxToDp(getPaddingBottom()) : getPaddingBottom());
        }
        weightChildrenOnMeasure = a.getBoolean(1, false);

        decorationDelegate = new ViewDividerHelper(this, a);
        // Recycled only after the divider helper has read from the same array.
        a.recycle();
    }

    /**
     * Divides px by the scaled density of the TypefaceManager context, truncates to int, then
     * converts that with DensityUtil.pxToDp; for example px 48 with scaledDensity 2 passes 24 on.
     */
    public final int pxToDp(int px) {
        return DensityUtil.pxToDp((int) (px / TypefaceManager.getInstance().context.getResources().getDisplayMetrics().scaledDensity));
    }

    /**
     * Creates the dispatcher on the first listener. From then on dispatchTouchEvent routes events
     * through it, and requestDisallowInterceptTouchEvent stops forwarding requests to the parent.
     */
    @Override
    public void addTouchListener(TouchListener l) {
        if (touchInterceptor == null) {
            touchInterceptor = new TouchDispatcher();
        }
        touchInterceptor.handlers.add(l);
    }

    @Override
    public boolean isViewAttached() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public void removeChild(ViewWrapper child) {
        removeView(child.getView());
    }

    @Override
    public void addChild(ViewWrapper child) {
        addView(child.getView());
    }

    @Override
    public ViewWrapper inflateChild(int resource) {
        // Inflates with this view as parent for layout params but without attaching, so the caller
        // must add the result, for example through addChild. The cast throws if the layout root is
        // not a ViewWrapper.
        return (ViewWrapper) LayoutInflater.from(getContext()).inflate(resource, this, false);
    }

    @Override
    public ParentHost getParentViewGroup() {
        return ViewUtil.findParentHost(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The background delegate paints first so it sits beneath the children.
        if (backgroundDrawingDelegate != null) {
            backgroundDrawingDelegate.drawBackground(this, canvas);
        }

        // The save/restore pair confines the clip to the children so the later layers draw
        // unclipped.
        if (clipPath != null) {
            canvas.save();
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        if (clipPath != null) {
            canvas.restore();
        }

        // Slider, divider and foreground paint after the children in that order, so the foreground
        // ends on top.
        if (tabPagerSliderHelper != null) {
            tabPagerSliderHelper.draw(canvas);
        }
        decorationDelegate.drawDivider(canvas, null);

        if (foregroundDrawingDelegate != null) {
            foregroundDrawingDelegate.drawForeground(canvas);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (super.dispatchKeyEventPreIme(event)) {
            return true;
        }
        // The back-key handler is created only once normal pre-IME dispatch has failed to consume
        // an event, and its answer becomes the result.
        if (keyEventDelegate == null) {
            keyEventDelegate = new BackKeyHandler(getContext());
        }
        return keyEventDelegate.onKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dispatchTouchEvents) {
            return false;
        }
        // When the interceptor claims the event, children receive the event it supplies through
        // obtainEvent instead of the original, and the result is true whatever they return.
        if (touchInterceptor != null && touchInterceptor.dispatchTouchEvent(ev)) {
            super.dispatchTouchEvent(touchInterceptor.obtainEvent());
        } else {
            // If no child handled it, the event still counts as consumed when an interceptor with
            // handlers exists, so the rest of the gesture keeps coming here for those listeners.
            if (!super.dispatchTouchEvent(ev)) {
                if (touchInterceptor == null) {
                    return false;
                }
                if (!touchInterceptor.hasHandlers()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is applied before the bleed fill and the view's own drawing, so all of it,
        // children included, stays inside clipBounds.
        if (clipBounds != null) {
            canvas.clipRect(clipBounds);
        }

        // Paint the view's background colour out to the screen edges in each bleed direction
        BleedDelegate bleed = bleedDelegate;
        // Coordinates are local to this canvas: each bleeding direction pushes its edge out by the
        // bleed view's screen offset, and the other edges keep that view's own bounds. For
        // example, take a 200x50 view at screen (40, 100) on a 1080x1920 screen with only Left and
        // Down set. The rect is then (-40, 0, 200, 1820).
        if (bleed != null && !bleed.directions.isEmpty()) {
            int color = ViewUtil.getBackgroundColor(bleed.view);
            if (color != 3) {
                ViewWrapper view = bleed.view;
                Point location = ViewUtil.getLocationOnScreen(view);
                Size screenSize = ViewUtil.getScreenSize(view.getContext());
                int x = location.x;
                int y = location.y;
                float up = -y;
                float right = screenSize.width - x;
                float down = screenSize.height - y;
                float left = !bleed.directions.contains(SwipeDirection.Left) ? 0.0F : -x;
                float top = !bleed.directions.contains(SwipeDirection.Up) ? 0.0F : up;
                float rightEdge = bleed.directions.contains(SwipeDirection.Right) ? right : view.getWidth();
                float bottomEdge = bleed.directions.contains(SwipeDirection.Down) ? down : view.getHeight();
                bleed.paint.setColor(color);
                canvas.drawRect(left, top, rightEdge, bottomEdge, bleed.paint);
            }
        }

        // The fill is drawn before super.draw so the view's background and children paint over it.
        super.draw(canvas);
    }

    @Override
    public float getAbsoluteX() {
        return ViewUtil.getScreenX(this);
    }

    @Override
    public int getBackgroundColorDirect() {
        return ViewUtil.getBackgroundColor(this);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the standard layout of the children on every pass.
        ViewUtil.init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // First measures with every weight at 0 to learn each child's natural width, then compares
        // each against an equal share of the measured width. For example, 300 px and 3 children
        // give a share of 100, and one child measuring 120 switches every child to weight 1. The
        // final super.onMeasure measures again with whichever weights were left. It is the only
        // measure when the flag is off, the orientation is vertical or there are fewer than two
        // children.
        if (weightChildrenOnMeasure && getChildCount() > 1 && getOrientation() == HORIZONTAL) {
            setChildrenWeight(0);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            boolean needsWeight = false;
            int futureWidth = getMeasuredWidth() / getChildCount();
            for (int i = 0, l = getChildCount(); i < l; i++) {
                View child = getChildAt(i);
                if (child.getMeasuredWidth() > futureWidth) {
                    needsWeight = true;
                    break;
                }
            }
            if (needsWeight) {
                setChildrenWeight(1);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While an interceptor exists, children's disallow requests are dropped here and never
        // reach the parent chain.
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
    public void setBackgroundColorAnimated(int color) {
        // Created on the first call and reused, so overlapping calls go to the same animator.
        if (backgroundColorAnimator == null) {
            backgroundColorAnimator = new BackgroundColorAnimator(this);
        }
        backgroundColorAnimator.animateTo(color);
    }

    @Override
    public void setBackgroundColorDirect(int color) {
        ViewUtil.setViewBackgroundColor(this, color);
    }

    @Override
    public void setBackgroundDrawingDelegate(BackgroundDelegate backgroundDelegate) {
        this.backgroundDrawingDelegate = backgroundDelegate;
    }

    public void setBleedDirection(SwipeDirection direction) {
        // Created on the first direction; draw reads its direction set on every frame.
        if (bleedDelegate == null) {
            bleedDelegate = new BleedDelegate(this);
        }
        bleedDelegate.setDirection(direction);
    }

    @SuppressLint("NewApi")
    public void setClipBoundsCompat(Rect rect) {
        // On API 18 and up the platform clip bounds are used and clipBounds stays null. Below
        // that, the rect is copied into a reused field that draw applies, and only that area is
        // invalidated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setClipBounds(rect);
        } else {
            if (clipBounds == null) {
                clipBounds = new Rect();
            }
            clipBounds.set(rect);
            invalidate(rect);
        }
    }

    @Override
    public void setClipPath(Path path) {
        clipPath = path;
        // Invalidates so the next dispatchDraw uses the new path; passing null removes the clip.
        invalidate();
    }

    public void setDispatchTouchEvents(boolean dispatchTouchEvents) {
        this.dispatchTouchEvents = dispatchTouchEvents;
    }

    public void setForegroundDrawingDelegate(ForegroundDelegate foregroundDrawingDelegate) {
        this.foregroundDrawingDelegate = foregroundDrawingDelegate;
    }

    public void setTabPagerSliderHelper(SliderDrawer tabPagerSliderHelper) {
        this.tabPagerSliderHelper = tabPagerSliderHelper;
    }

    @Override
    public void setViewVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    @Override
    public void setViewVisibleAnimated(boolean visible) {
        // Shares the lazily created animator with getVisibileAnimationDelegate.
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        visibilityAnimator.animateVisibility(visible);
    }

    /**
     * Casts each child's params to LinearLayout.LayoutParams and sets the weight without
     * requesting layout; onMeasure's following super call picks the new weights up.
     */
    private void setChildrenWeight(int weight) {
        for (int i = 0, l = getChildCount(); i < l; i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            params.weight = weight;
        }
    }

    @Override
    public String toString() {
        // Appends the resource id as resolved by Logger2 to the generic description.
        return ToStringHelper.describe(this) + "[id=" + Logger2.idToString(getContext(), getId()) + "]";
    }

    @Override
    public boolean verifyDrawable(Drawable dr) {
        // Drawables used by the background delegate are accepted as this view's own, so their
        // invalidations redraw it.
        return (backgroundDrawingDelegate != null && backgroundDrawingDelegate.isDrawingDrawable(dr))
                || super.verifyDrawable(dr);
    }

    @Override
    public View getClippableView() {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }
}
