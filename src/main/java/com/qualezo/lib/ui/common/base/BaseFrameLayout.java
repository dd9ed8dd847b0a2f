/*
 * A FrameLayout base view that adds these extras: an optional maximum width, a divider drawn by
 * ViewDividerHelper, pluggable background and foreground painters, an optional clip path, and
 * touch listeners run through a TouchDispatcher before the children see events. Each frame draws
 * in the order background, clipped children, divider, then foreground. The insets and height
 * delegates cast their objects to LayoutInsetsController. That controller receives the top and
 * bottom window insets, and its fillHeightView is forced to an exact height. Animators and the
 * touch dispatcher are created lazily on first use and then reused.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qualezo.lib.AlphaAware;
import com.qualezo.lib.BackgroundColorAnimator;
import com.qualezo.lib.BackgroundColorTarget;
import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.BackgroundDrawable;
import com.qualezo.lib.Clippable;
import com.qualezo.lib.ForegroundDelegate;
import com.qualezo.lib.InsetsDelegate;
import com.qualezo.lib.InsetsListener;
import com.qualezo.lib.Insets;
import com.qualezo.lib.LayoutInsetsController;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.MeasureHeightDelegate;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.Shadowed;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.UiInsetsAware;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.util.ViewUtil;

public class BaseFrameLayout extends FrameLayout implements ViewFactory, ParentHost, BackgroundColorTarget, VisibilityAnimatable, Clippable, BackgroundDrawable, Shadowed, UiInsetsAware, AlphaAware {

    public BackgroundColorAnimator colorAnimator;
    public VisibilityAnimator visibilityAnimator;
    /**
     * The cap in pixels read from the style, or -1 when the attribute is absent, in which case
     * onMeasure leaves the width spec alone.
     */
    public final int maxWidth;
    public final ViewDividerHelper shadowDelegate;
    /**
     * Stays null until addTouchListener is first called. Once it is set, touch dispatch goes
     * through it and this view ignores its children's requests to stop intercepting.
     */
    public TouchDispatcher touchDispatcher;
    public InsetsDelegate insetsDelegate;
    public ForegroundDelegate foregroundDelegate;
    public BackgroundDelegate backgroundDelegate;
    public MeasureHeightDelegate measureHeightDelegate;
    public Path clipPath;

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute is read before recycle() below, because the TypedArray must not be used
        // after it is recycled.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
        ViewThemer.getInstance().applyBackgroundTint(this, a);
        maxWidth = a.getDimensionPixelSize(13, -1);
        shadowDelegate = new ViewDividerHelper(this, a);
        a.recycle();
    }

    public void addToWindow(WindowManager wm, int gravity) {
        ViewUtil.setWindowHeight(wm, this, gravity);
    }

    @Override
    public void addUiView(ViewWrapper uiView) {
        addView(uiView.getView());
    }

    @Override
    public void addTouchListener(TouchListener touchListener) {
        if (touchDispatcher == null) {
            touchDispatcher = new TouchDispatcher();
        }
        touchDispatcher.listeners.add(touchListener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ParentHost getUiParent() {
        return ViewUtil.findParentHost((ViewParent) this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (backgroundDelegate != null) {
            backgroundDelegate.drawBackground(this, canvas);
        }

        if (clipPath != null) {
            canvas.save();
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        if (clipPath != null) {
            canvas.restore();
        }

        // The divider is drawn after the clip is restored, so the clip path never cuts it off.
        shadowDelegate.drawDivider(canvas, null);

        if (foregroundDelegate != null) {
            foregroundDelegate.drawForeground(canvas);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Returning true for the background delegate's drawables lets them invalidate and animate
        // this view, even though they are not its own background.
        return (backgroundDelegate != null && backgroundDelegate.isDrawingDrawable(who)) || super.verifyDrawable(who);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the dispatcher consumes the event, the children get the event the dispatcher hands
        // back, not the original. Their result is ignored and the event counts as handled.
        if (touchDispatcher != null && touchDispatcher.dispatchTouchEvent(ev)) {
            super.dispatchTouchEvent(touchDispatcher.obtainEvent());
        }
        else if (!super.dispatchTouchEvent(ev) && (touchDispatcher == null || !touchDispatcher.hasHandlers())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean fitSystemWindows(final Rect insets) {
        if (insetsDelegate != null) {
            InsetsListener listener = insetsDelegate.listener;
            if (listener != null) {
                // Only the top and bottom insets are passed on
                ((LayoutInsetsController) listener).applyInsets(new Insets(insets.top, insets.bottom));
            }
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean allowIntercept) {
        // With a touch dispatcher present, the children's requests are dropped, so the parent
        // keeps the ability to intercept their gestures.
        if (touchDispatcher != null) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(allowIntercept);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewUtil.init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is capped only for AT_MOST and UNSPECIFIED specs. For example, with maxWidth
        // 600, AT_MOST 1080 becomes AT_MOST 600 and UNSPECIFIED becomes AT_MOST 600. EXACTLY 1080
        // stays unchanged.
        if (maxWidth > -1) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            int size = MeasureSpec.getSize(widthMeasureSpec);

            if (mode == MeasureSpec.EXACTLY) {
                // Do nothing - it's already at the exact size.
            }
            else if (mode == MeasureSpec.AT_MOST) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, maxWidth), MeasureSpec.AT_MOST);
            }
            else if (mode == MeasureSpec.UNSPECIFIED) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
            else {
                widthMeasureSpec = 0;
            }
        }

        // When the height delegate names this view as its fillHeightView, an AT_MOST height
        // becomes EXACTLY, so the view takes the whole space. For example, AT_MOST 1500 becomes
        // EXACTLY 1500.
        if (measureHeightDelegate != null && this == ((LayoutInsetsController) measureHeightDelegate).fillHeightView) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public ViewDividerHelper getShadowDelegate() {
        return shadowDelegate;
    }

    public void setForegroundDrawingDelegate(ForegroundDelegate foregroundDelegate) {
        this.foregroundDelegate = foregroundDelegate;
    }

    @Override
    public void setBackgroundDrawingDelegate(BackgroundDelegate backgroundDelegate) {
        this.backgroundDelegate = backgroundDelegate;
    }

    @Override
    public void setUiInsetsListener(InsetsListener insetsListener) {
        // Each call wraps the listener in a new InsetsDelegate, replacing the previous one.
        insetsDelegate = new InsetsDelegate(insetsListener);
    }

    @Override
    public ViewWrapper inflateUiView(int layoutId) {
        // Passing this view as the parent supplies the correct LayoutParams without attaching the
        // child. The caller adds it through addUiView, and the layout's root must implement
        // ViewWrapper.
        return (ViewWrapper) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    @Override
    public boolean isAttachedAndVisible() {
        return ViewUtil.isVisible(this);
    }

    @Override
    public void removeUiView(ViewWrapper uiView) {
        removeView(uiView.getView());
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }

    @Override
    public int getBackgroundColorDirect() {
        return ViewUtil.getBackgroundColor(this);
    }

    @Override
    public void setBackgroundColorAnimated(int color) {
        if (colorAnimator == null) {
            // The animator is built once and reused, so repeated calls retarget the same animator.
            colorAnimator = new BackgroundColorAnimator(this);
        }
        colorAnimator.animateTo(color);
    }

    @Override
    public void setBackgroundColorDirect(int color) {
        ViewUtil.setViewBackgroundColor(this, color);
    }

    @Override
    public VisibilityAnimator getVisibileAnimationDelegate() {
        if (visibilityAnimator == null) {
            visibilityAnimator = new VisibilityAnimator(this);
        }
        return visibilityAnimator;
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
        visibilityAnimator.animateVisible(visible);
    }

    @Override
    public View getClippableView() {
        return this;
    }

    @Override
    public void setClipPath(Path path) {
        this.clipPath = path;
        // The invalidate makes the next dispatchDraw use the new path. Passing null removes the
        // clipping.
        invalidate();
    }

    @Override
    public void setAlphaDirect(float alpha) {
        setAlpha(alpha);
    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this) + "[id=" + Logger2.resourceName(getContext(), getId()) + "]";
    }

    @Override
    public void setOnMeasureHeightDelegate(MeasureHeightDelegate measureHeightDelegate) {
        this.measureHeightDelegate = measureHeightDelegate;
    }
}
