/*
 * Extends LinearSmoothScroller to set scroll speed from screen density and to compute the offset
 * that brings a view into a box for a given snap preference.
 */
package com.qualezo.lib;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PixelSmoothScroller extends LinearSmoothScroller {
	public final LinearInterpolator linearInterpolator = new LinearInterpolator();
	public final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
	public final float millisecondsPerPixel;
	public PointF targetVector;
	public int pendingOffsetX = 0;
	public int pendingOffsetY = 0;

	public PixelSmoothScroller(Context context) {
		super(context);
		// The speed is computed once here; at 160 dpi it is 25 / 160 = 0.15625 milliseconds per
		// pixel.
		millisecondsPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
	}

	public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		return 25f / (float) displayMetrics.densityDpi;
	}

	public int calculateDtToFit(
			int viewStart,
			int viewEnd,
			int boxStart,
			int boxEnd,
			int snapPreference
	) {
		switch (snapPreference) {
			case -1: // snap to start
				return boxStart - viewStart;
			case 1: // snap to end
				return boxEnd - viewEnd;
			case 0: // snap to any
				final int dtStart = boxStart - viewStart;
				// Snap-to-any moves only as far as needed. A view at 100..300 in a box at 0..200
				// gives dtStart -100, then dtEnd -100, so it moves up by 100; a view already
				// inside gives 0.
				if (dtStart > 0) {
					return dtStart;
				}
				final int dtEnd = boxEnd - viewEnd;
				if (dtEnd < 0) {
					return dtEnd;
				}
				return 0;
			default:
				throw new IllegalArgumentException(
						"snap preference should be one of the constants defined in SmoothScroller, starting with SNAP_");
		}
	}

	public int getSnapPreference() {
		throw null;
	}

	/** Vertical scrolls snap as {@link #getSnapPreference()} says. */
	@Override
	protected int getVerticalSnapPreference() {
		return getSnapPreference();
	}
}
