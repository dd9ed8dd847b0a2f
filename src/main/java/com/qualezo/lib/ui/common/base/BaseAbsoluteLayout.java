/*
 * An AbsoluteLayout that plugs into the library's wrapper interfaces. It returns itself as view
 * and view group, adds and removes children through wrappers, and inflates children by resource
 * id. Drawing layers an optional background delegate beneath the children and a divider from
 * ViewDividerHelper above them. An optional TouchDispatcher gets the first look at touch events.
 * While it exists, it also blocks children's requests to stop interception. Visibility animation
 * goes through a VisibilityAnimator created on first use.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;

import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.util.ViewUtil;
import com.qualezo.lib.ViewThemer;

public class BaseAbsoluteLayout extends AbsoluteLayout implements ViewWrapper, ViewFactory, ParentHost {
	/**
	 * Built from the layout attributes and used after the children are drawn to paint a divider.
	 */
	public final ViewDividerHelper backgroundHelper;

	public BaseAbsoluteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		backgroundHelper = new ViewDividerHelper(this, attrs);
		// Theming runs after the divider helper exists, so style code may rely on it.
		ViewThemer.getInstance().applyAbsoluteLayoutStyle(this, context, attrs);
	}

	@Override
	public void removeChild(ViewWrapper child) {
		removeView(child.getView());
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
	public ParentHost getParentHost() {
		return ViewUtil.findParentHost((ViewParent) this);
	}

	@Override
	public void addChild(ViewWrapper child) {
		addView(child.getView());
	}

	@Override
	public void onLayout (boolean changed, int l, int t, int r, int b){
		super.onLayout(changed, l, t, r, b);
		// Runs after every layout pass, whether or not the bounds changed.
		ViewUtil.init();
	}

	public BackgroundDelegate backgroundDrawingDelegate;
	public TouchDispatcher touchDelegate;

	@Override
	public void setBackgroundDrawingDelegate(BackgroundDelegate delegate) {
		this.backgroundDrawingDelegate = delegate;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		if (backgroundDrawingDelegate != null) {
			// The delegate draws before super.dispatchDraw, so its background sits under the
			// children, while the divider is drawn last, on top.
			backgroundDrawingDelegate.drawBackground(this, canvas);
		}
		super.dispatchDraw(canvas);

		backgroundHelper.drawDivider(canvas, null);
	}

	@Override
	public boolean verifyDrawable(Drawable who) {
		// Drawables owned by the delegate count as this view's own, so their invalidations redraw
		// this layout.
		return (backgroundDrawingDelegate != null && backgroundDrawingDelegate.isDrawingDrawable(who)) || super.verifyDrawable(who);
	}

	@Override
	public void addTouchListener(TouchListener listener) {
		if (touchDelegate == null) {
			// The dispatcher is created on the first listener, which also switches on the touch
			// and intercept handling below.
			touchDelegate = new TouchDispatcher();
		}
		touchDelegate.listeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (touchDelegate != null && touchDelegate.dispatchTouchEvent(ev)) {
			// When the dispatcher takes the event, children receive the event it supplies instead
			// of the original. The event counts as consumed whatever the children return.
			super.dispatchTouchEvent(touchDelegate.obtainEvent());
		}
		else {
			boolean dispatchDone = super.dispatchTouchEvent(ev);
			// False is returned only when neither the children nor any registered handler wants
			// the event. Otherwise true keeps the rest of the gesture coming to this view.
			if (!dispatchDone && (touchDelegate == null || !touchDelegate.hasHandlers())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// While a dispatcher exists, a child's request is dropped. It sets neither this view's
		// flag nor reaches any ancestor.
		if (touchDelegate != null) {
			// do nothing
			return;
		}
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	/*
	 * VisibleAnimatable implementation start
	 */

	public VisibilityAnimator visibilityAnimationDelegate;

	@Override
	public VisibilityAnimator getVisibileAnimationDelegate() {
		// Created on first use, so the getter and setViewVisibleAnimated share the same animator
		// instance.
		if (visibilityAnimationDelegate == null) {
			visibilityAnimationDelegate = new VisibilityAnimator(this);
		}
		return visibilityAnimationDelegate;
	}

	@Override
	public void setViewVisibleAnimated(boolean visible) {
		if (visibilityAnimationDelegate == null) {
			visibilityAnimationDelegate = new VisibilityAnimator(this);
		}
		visibilityAnimationDelegate.animateVisible(visible);
	}

	@Override
	public void setViewVisible(boolean visible) {
		ViewUtil.setVisible(this, visible);
	}

	@Override
	public boolean isViewVisible() {
		return ViewUtil.isVisible((View) this);
	}

	/*
	 * VisibleAnimatable implementation end
	 */

	@Override
	public void setAlphaDirect(float alpha) {
		setAlpha(alpha);
	}

	@Override
	public String toString() {
		// Appends the view id's resource name to the helper's description.
		return ToStringHelper.describe(this) + "[id=" + Logger2.getResourceName(getContext(), getId()) + "]";
	}

	@Override
	public ViewWrapper inflateChild(int resID) {
		// Inflating with attachToRoot false applies this layout's params but leaves the child
		// detached, so callers must addChild it. A root that is not a ViewWrapper fails the cast.
		return ((ViewWrapper)LayoutInflater.from(getContext()).inflate(resID, this, false));
	}
}
