/*
 * Card container that joins CardView to the app's view-wrapper interfaces. It themes itself from
 * custom style attributes, then draws an optional delegate background, a clip path around its
 * children and a divider. Touches go through an optional dispatcher. inflateView only creates a
 * child, so addChildView must follow to attach it. The visibility animator and touch dispatcher
 * are made on first use.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.qualezo.lib.BackgroundDelegate;
import com.qualezo.lib.Clippable;
import com.qualezo.lib.ParentHost;
import com.qualezo.lib.ThemeAttrs;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.TouchDispatcher;
import com.qualezo.lib.TouchListener;
import com.qualezo.lib.ViewDividerHelper;
import com.qualezo.lib.ViewFactory;
import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.util.ViewUtil;

public class BaseCardView extends CardView implements ViewFactory, VisibilityAnimatable, Clippable {
	public BackgroundDelegate backgroundDrawingDelegate;
	/**
	 * Clips only the children; set it through setClipPath so that the view redraws.
	 */
	public Path clipPath;
	public final ViewDividerHelper styleHelper;
	public TouchDispatcher touchDelegate;
	public VisibilityAnimator visibilityAnimator;

	public BaseCardView(Context context, AttributeSet attrs) {
		super(context, attrs, ThemeAttrs.cardViewStyle);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);

		ViewThemer.getInstance().applyBackgroundTint(this, a);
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
		if (clipPath != null) {
			canvas.save();
			canvas.clipPath(clipPath);
		}
		super.dispatchDraw(canvas);
		if (clipPath != null) {
			canvas.restore();
		}

		styleHelper.drawDivider(canvas, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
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
	public void setBackgroundDrawingDelegate(BackgroundDelegate delegate) {
		backgroundDrawingDelegate = delegate;
	}

	@Override
	public void setClipPath(Path path) {
		clipPath = path;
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
	public View getClippableView() {
		return this;
	}

	@Override
	public ViewGroup getViewGroup() {
		return this;
	}
}
