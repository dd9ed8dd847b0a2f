/*
 * Checkbox styled by ViewThemer on construction that exposes the wrapper visibility calls and
 * keeps its button drawable so that a color filter can be applied later.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.qualezo.lib.ViewThemer;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.util.ViewUtil;

public class BaseCheckBox extends CheckBox implements ViewWrapper {
	public VisibilityAnimator visibilityAnimator;
	/**
	 * Only set through setButtonDrawable, so setColorFilter needs an earlier call with a non-null
	 * drawable.
	 */
	public Drawable buttonDrawable;

	public BaseCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewThemer.getInstance().applyCheckBoxStyle(this, context, attrs);
	}

	@Override
	public boolean isViewAttached() {
		return ViewUtil.isVisible(this);
	}

	@Override
	public VisibilityAnimator getVisibileAnimationDelegate() {
		if (visibilityAnimator == null) {
			visibilityAnimator = new VisibilityAnimator(this);
		}
		return visibilityAnimator;
	}

	@Override
	public void setAlphaDirect(float alpha) {
		setAlpha(alpha);
	}

	@Override
	public void setButtonDrawable(Drawable buttonDrawable) {
		this.buttonDrawable = buttonDrawable;
		super.setButtonDrawable(buttonDrawable);
	}

	public void setColorFilter(ColorFilter cf) {
		// mutate() gives this drawable its own state, so the filter does not tint other checkboxes
		// that share the same drawable resource.
		buttonDrawable.mutate();
		buttonDrawable.setColorFilter(cf);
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
	public View getView() {
		return this;
	}
}
