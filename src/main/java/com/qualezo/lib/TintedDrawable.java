/*
 * Wraps another drawable and tints it by state: onStateChange looks up a color in the
 * ColorStateList and applies it to the wrapped drawable as a ThemeManager color filter. Drawing,
 * size, padding and transparency queries go to the wrapped drawable. Its invalidate and schedule
 * callbacks are re-sent to this wrapper's own callback with the wrapper as the source. Alpha and
 * color filters set on the wrapper itself have no effect.
 */
package com.qualezo.lib;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

public class TintedDrawable extends BaseDrawable implements Drawable.Callback {
  public final Drawable wrappedDrawable;
  public int currentColor;

  /**
   * Makes the first onStateChange apply a filter even when the looked-up color equals
   * currentColor's initial 0.
   */
  public boolean firstState = true;
  public ColorStateList tintList;

  public TintedDrawable(Drawable wrappedDrawable, ColorStateList tintList) {
    this.wrappedDrawable = wrappedDrawable;
    this.tintList = tintList;
    // Registering as the wrapped drawable's callback lets its invalidations reach whatever hosts
    // this wrapper.
    wrappedDrawable.setCallback(this);
  }

  public ColorFilter createColorFilter(int color) {

    return ThemeManager.getInstance().createColorFilter(color);
  }

  @Override
  public void draw(Canvas canvas) {
    // Bounds are copied on every draw, so the wrapped drawable always matches this wrapper's
    // current bounds.
    wrappedDrawable.setBounds(getBounds());
    wrappedDrawable.draw(canvas);
  }

  @Override
  public int getIntrinsicHeight() {

    return wrappedDrawable.getIntrinsicHeight();
  }

  @Override
  public int getIntrinsicWidth() {

    return wrappedDrawable.getIntrinsicWidth();
  }

  @Override
  public int getMinimumHeight() {

    return wrappedDrawable.getMinimumHeight();
  }

  @Override
  public int getMinimumWidth() {

    return wrappedDrawable.getMinimumWidth();
  }

  @Override
  public int getOpacity() {

    // Reports translucent regardless of the wrapped drawable's own opacity.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public boolean getPadding(Rect padding) {

    return wrappedDrawable.getPadding(padding);
  }

  @Override
  public Region getTransparentRegion() {
    return wrappedDrawable.getTransparentRegion();
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    final Callback wrappedCallback = getCallback();
    if (wrappedCallback != null) {
      // Passes this rather than who, so the host sees the wrapper as the drawable to redraw.
      wrappedCallback.invalidateDrawable(this);
    }
  }

  @Override
  public boolean isStateful() {
    // Always stateful, so the framework calls onStateChange on state changes even when the tint
    // list holds a single color.
    return true;
  }

  @Override
  public boolean onStateChange(int[] stateSet) {
    // States not covered by the tint list fall back to black.
    int newColor = tintList.getColorForState(stateSet, Color.BLACK);
    if (firstState || newColor != currentColor) {
      firstState = false;
      currentColor = newColor;
      wrappedDrawable.setColorFilter(createColorFilter(currentColor));
      // Returns true only when a new filter was applied, which signals that a redraw is needed; an
      // unchanged color returns false.
      return true;
    }
    return false;
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    final Callback wrappedCallback = getCallback();
    if (wrappedCallback != null) {
      wrappedCallback.scheduleDrawable(this, what, when);
    }
  }

  @Override
  public void setAlpha(int alpha) {
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    final Callback wrappedCallback = getCallback();
    if (wrappedCallback != null) {
      wrappedCallback.unscheduleDrawable(this, what);
    }
  }
}
