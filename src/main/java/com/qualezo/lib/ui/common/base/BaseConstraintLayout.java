/*
 * ConstraintLayout with the same wrapper and touch plumbing as the card container, plus
 * background-color control and a switch that turns off touch handling. It themes background tint
 * and mode from the custom attributes. It draws an optional delegate background before its
 * children and a divider after them. Background color can be read or set directly, or animated
 * through an animator created on first use.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualezo.lib.BackgroundColorAnimator;
import com.qualezo.lib.BackgroundColorTarget;
import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.util.ViewUtil;

public class BaseConstraintLayout extends ConstraintLayout implements ViewFactory, BackgroundColorTarget {
	public BackgroundColorAnimator backgroundColorAnimator;
	public BackgroundDelegate backgroundDrawingDelegate;
	/**
	 * When false, dispatchTouchEvent returns false at once, so neither this layout nor any child
	 * sees the touch and it is reported unhandled.
	 */
	public boolean dispatchTouchEvents = true;
	public final ViewDividerHelper styleHelper;
	/**
	 * Created by the first addTouchListener call. From then on, disallow-intercept requests from
	 * children are dropped.
	 */
	public TouchDispatcher touchDelegate;
	public VisibilityAnimator visibilityAnimator;

	public BaseConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);

		ViewThemer viewThemer = ViewThemer.getInstance();
		viewThemer.applyBackgroundTint(this, a);
		viewThemer.applyBackgroundMode(this, a);
		styleHelper = new ViewDividerHelper(this, a);

		a.recycle();
	}

	@Override
	public void removeChildView(ViewWrapper child) {
		removeView(child.getView());
	}

	@Override
	public void addChildView(ViewWrapper child) {
		addView(child.getView());
	}

	@Override
	public ParentHost getParentInfo() {
		return ViewUtil.findParentHost(this);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		if (backgroundDrawingDelegate != null) {
			backgroundDrawingDelegate.drawBackground(this, canvas);
		}
		super.dispatchDraw(canvas);

		styleHelper.drawDivider(canvas, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!dispatchTouchEvents) return false;

		if (touchDelegate != null && touchDelegate.dispatchTouchEvent(event)) {
			super.dispatchTouchEvent(touchDelegate.obtainEvent());
		}
		else if (!super.dispatchTouchEvent(event)) {
			if (touchDelegate == null || !touchDelegate.hasHandlers()) {
				return false;
			}
		}
		return true;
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
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		if (touchDelegate != null) return;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public void setAlphaDirect(float alpha) {
		setAlpha(alpha);
	}

	@Override
	public void setBackgroundColorAnimated(int color) {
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
	public void setBackgroundDrawingDelegate(BackgroundDelegate delegate) {
		backgroundDrawingDelegate = delegate;
	}

	public void setDispatchTouchEvents(boolean dispatchTouchEvents) {
		this.dispatchTouchEvents = dispatchTouchEvents;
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
	public String toString() {
		return ToStringHelper.describe(this) + '[' + "id=" + Logger2.getIdName(getContext(), getId()) + ']';
	}

	@Override
	public boolean verifyDrawable(Drawable who) {
		return
				(backgroundDrawingDelegate != null && backgroundDrawingDelegate.isDrawingDrawable(who)) ||
				super.verifyDrawable(who);
	}

	@Override
	public ViewWrapper inflateView(int resId) {
		return (ViewWrapper) LayoutInflater.from(getContext()).inflate(resId, this, false);
	}

	@Override
	public void addTouchListener(TouchListener listener) {
		if (touchDelegate == null) {
			touchDelegate = new TouchDispatcher();
		}
		touchDelegate.listeners.add(listener);
	}

	@Override
	public boolean isViewAttached() {
		return ViewUtil.isVisible(this);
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
