/*
 * A Button that applies the library's themed text styling from the customStyle attributes when
 * constructed and exposes itself as a ViewWrapper. It provides direct getters and setters for
 * alpha, visibility, text size and text color, plus animated setters. The animated setters go
 * through a VisibilityAnimator or TextColorAnimator, each created on first use and reused
 * afterwards.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.qualezo.lib.VisibilityAnimatable;
import com.qualezo.lib.VisibilityAnimator;
import com.qualezo.lib.ToStringHelper;
import com.qualezo.lib.Logger2;
import com.qualezo.lib.Styleables;
import com.qualezo.lib.ViewWrapper;
import com.qualezo.lib.TextColorable;
import com.qualezo.lib.TextColorAnimator;
import com.qualezo.lib.TextSizeAccessor;
import com.qualezo.lib.util.ViewUtil;
import com.qualezo.lib.ViewThemer;

public class BaseButton extends Button implements ViewWrapper, VisibilityAnimatable, TextSizeAccessor, TextColorable {

	public BaseButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The styled attributes are read once for ViewThemer and recycled right after, so nothing
		// may keep using the array past this point.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.customStyle, 0, 0);
		ViewThemer.getInstance().applyTextViewStyle(this, context, attrs, a);
		a.recycle();
	}

	@Override
	public View getView() {
		return this;
	}

	/*
	 * VisibleAnimatable implementation start
	 */

	public VisibilityAnimator visibilityAnimationDelegate;

	@Override
	public VisibilityAnimator getVisibileAnimationDelegate() {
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

	/*
	 * TextSizeAccessor implementation start
	 */

	@Override
	public float getTextSizeDirect() {
		// getTextSize returns pixels, and setTextSizeDirect sets pixels, so the two round-trip
		// exactly.
		return getTextSize();
	}

	@Override
	public void setTextSizeDirect(float size) {
		// Without COMPLEX_UNIT_PX the value would be read as sp. For example, 48 px would become
		// 144 px at a scale of 3.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/*
	 * TextSizeAccessor implementation end
	 */

	/*
	 * TextColorable implementation start
	 */


	public TextColorAnimator textColorAnimationDelegate;


	@Override
	public void setTextColorAnimated(int color) {
		if (textColorAnimationDelegate == null) {
			// Created on first animated color change and reused, so later calls go to the same
			// animator.
			textColorAnimationDelegate = new TextColorAnimator(this);
		}
		textColorAnimationDelegate.animateTo(color);
	}

	@Override
	public void setTextColorDirect(int color) {
		setTextColor(color);
	}

	@Override
	public int getTextColorDirect() {
		// Returns the color for the current drawable state rather than the whole color state list.
		return getCurrentTextColor();
	}

	/*
	 * TextColorable implementation end
	 */

	@Override
	public String toString() {
		// Same description format as the other base views: the helper's text plus the id's
		// resource name.
		return ToStringHelper.describe(this) + "[id=" + Logger2.getResourceName(getContext(), getId()) + "]";
	}
}
