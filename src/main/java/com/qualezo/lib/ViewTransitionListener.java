/*
 * Animates a view between the two rectangles from an ImageDrawableConverter's bounds while fading
 * a background layer, and runs an optional callback when the animation stops. Each update reads
 * the animated value as a fraction, interpolates the target's AbsoluteLayout position and size,
 * and sets the background alpha. reverse swaps the start and end rectangles as well as the
 * direction of the alpha.
 */
package com.qualezo.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsoluteLayout;

public class ViewTransitionListener extends BaseAnimatorListener {
	public final AbsoluteLayout background;
	public final Runnable onEnd;
	public final boolean reverse;
	public final ImageDrawableConverter transition;
	public final View target;
	private boolean cancelled;

	public ViewTransitionListener(ImageDrawableConverter transition, View target, boolean reverse, AbsoluteLayout background, Runnable onEnd) {
		this.transition = transition;
		this.target = target;
		this.reverse = reverse;
		this.background = background;
		this.onEnd = onEnd;
	}

	/**
	 * Android calls onAnimationEnd after onAnimationCancel, so onAnimationEnd skips onEnd once a
	 * cancel has already run it.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		this.cancelled = true;
		if (this.onEnd != null) {
			this.onEnd.run();
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (this.cancelled) {
			// Clearing the flag means a later run of an animator carrying this listener calls
			// onEnd normally again.
			this.cancelled = false;
			return;
		}
		if (this.onEnd != null) {
			this.onEnd.run();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Float values, or this cast fails.
		float fraction = (Float) animation.getAnimatedValue();

		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) this.target.getLayoutParams();
		ImageDrawableConverter.Bounds bounds = ImageDrawableConverter.getBounds(this.transition);
		Rect imageBoundsStart = this.reverse
		    ? bounds.shownRect
		    : bounds.hiddenRect;
		Rect imageBoundsStop = this.reverse
		    ? bounds.hiddenRect
		    : bounds.shownRect;
		params.x = bounds.interpolate(imageBoundsStart.left, imageBoundsStop.left, fraction);
		params.y = bounds.interpolate(imageBoundsStart.top, imageBoundsStop.top, fraction);
		params.width = bounds.interpolate(
		    imageBoundsStart.right - imageBoundsStart.left,
		    imageBoundsStop.right - imageBoundsStop.left, fraction);
		params.height = bounds.interpolate(
		    imageBoundsStart.bottom - imageBoundsStart.top,
		    imageBoundsStop.bottom - imageBoundsStop.top, fraction);
		// Changing the layout params alone does not move the view; requestLayout applies the new
		// position and size.
		this.target.requestLayout();

		// The interpolated alpha, from 0 to 160 forward or from 160 to 0 in reverse, is shifted
		// into the top byte, giving black at that alpha because the RGB bits are zero.
		this.background.setBackgroundColor(ImageDrawableConverter.getBounds(this.transition).interpolate(this.reverse
			? 160
			: 0, this.reverse ? 0 : 160, fraction) << 24);
	}

}
