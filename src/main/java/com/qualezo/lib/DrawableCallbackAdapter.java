/*
 * Forwards a drawable's invalidate, schedule and unschedule callbacks to the DrawableHost,
 * ignoring which drawable sent them, so any drawable given this callback redraws and schedules
 * through its host.
 */
package com.qualezo.lib;

import android.graphics.drawable.Drawable;

public class DrawableCallbackAdapter implements Drawable.Callback {
  public final DrawableHost host;

  public DrawableCallbackAdapter(DrawableHost host) {
    this.host = host;
  }

  @Override
  public void invalidateDrawable(Drawable who) {
    this.host.invalidateSelf();
  }

  @Override
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    this.host.scheduleSelf(what, when);
  }

  @Override
  public void unscheduleDrawable(Drawable who, Runnable what) {
    this.host.unscheduleSelf(what);
  }
}
