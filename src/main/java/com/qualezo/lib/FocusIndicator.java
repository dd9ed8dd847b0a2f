/*
 * Shows autofocus progress on a view by coloring a stroke paint per focus state and asking the
 * view to redraw. An autofocus result sets SUCCEEDED or FAILED and schedules this object to run
 * one second later, and run then hides the indicator if it still shows a result. Each state change
 * cancels any pending hide, so a hide scheduled earlier cannot hide a newer state.
 */
package com.qualezo.lib;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;

public class FocusIndicator implements Runnable, Camera.AutoFocusCallback {

  public final ViewWrapper view;

  public RectF rect;
  public FocusState state;
  public Paint paint;

  public FocusIndicator(ViewWrapper view) {
    this.view = view;
    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(DensityUtil.dpToPx(1));
    // Starts hidden; the state field is still null, so this first call passes the change check.
    this.setState(FocusState.HIDDEN);
  }

  public void reset() {
    this.setState(FocusState.HIDDEN);
  }

  // AutoFocusCallback interface

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
    this.setState(success ? FocusState.SUCCEEDED : FocusState.FAILED);
    // Hides the result after 1000 ms through run.
    this.view.postDelayed(this, 1000);
  }

  // Runnable interface

  @Override
  public void run() {
    // Only a shown result is hidden; ACQUIRING, entered after the post, is left alone.
    if (this.state == FocusState.SUCCEEDED || this.state == FocusState.FAILED) {
      this.setState(FocusState.HIDDEN);
    }
  }

  public final void setState(final FocusState state) {
    if (state != this.state) {
      // Drops a pending hide from an earlier result before the new state applies.
      this.view.removeCallbacks(this);
      this.state = state;
      switch (state) {
        case HIDDEN:
          // HIDDEN keeps the previous color.
          break;
        case ACQUIRING:
          this.paint.setColor(Color.WHITE);
          break;
        case SUCCEEDED:
          this.paint.setColor(Color.GREEN);
          break;
        case FAILED:
          this.paint.setColor(Color.RED);
          break;
      }
      this.view.invalidate();
    }
  }

  // Types

  public enum FocusState {
    HIDDEN, ACQUIRING, SUCCEEDED, FAILED
  }
}
