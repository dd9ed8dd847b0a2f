/*
 * Pager adapter whose subclasses build pages from the container, which must be a ViewFactory or
 * the cast throws.
 */
package com.qualezo.lib;

import android.view.ViewGroup;

public abstract class ViewPagerAdapter extends BasePagerAdapter {
	public abstract Object instantiatePage(ViewFactory viewFactory, int i);

	@Override
	public final Object instantiateItem(ViewGroup viewGroup, int i) {
		return instantiatePage((ViewFactory)viewGroup, i);
	}

	@Override
	public String toString() {
		return ToStringHelper.describe(this);
	}
}
