/*
 * Animator callback that copies each animated Integer value into the owner's view rotation, in
 * degrees.
 */
package com.qualezo.lib;

import android.animation.ValueAnimator;

public class RotationUpdateListener extends BaseAnimatorListener {
  public final AnimatedRotationHolder owner;

  public RotationUpdateListener(AnimatedRotationHolder owner) {
    this.owner = owner;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must yield Integer values; a Float would fail this cast.
    owner.view.setRotation(((Integer) animation.getAnimatedValue()).intValue());
  }
}
