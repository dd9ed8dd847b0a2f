/*
 * DrawerLayout built with no default style attribute; its only addition is a toString that gives
 * the ToStringHelper description.
 */
package com.qualezo.lib.ui.common.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import com.qualezo.lib.ToStringHelper;

public class BaseDrawerLayout extends DrawerLayout {
	public BaseDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this);
	}
}
