/*
 * Binds the given vector animation to the given image view when constructed, and lets callers
 * switch the animation's armed state off, with or without animation.
 */
package com.qualezo.lib;

import androidx.vectordrawable.graphics.drawable.VectorAnimation;

import com.qualezo.lib.ui.common.base.BaseImageView;

public class ArmedAnimation {
  public VectorAnimation animation;
  public BaseImageView imageView;

  public ArmedAnimation(BaseImageView imageView, VectorAnimation animation) {
    this.imageView = imageView;
    this.animation = animation;
    this.animation.withImageView(imageView);
  }

  public void disarm(boolean animated) {
    animation.setArmed(false, animated);
  }
}
