/*
 * Sets a view's padding to a base captured by readViewPadding plus extra amounts, such as a
 * drawable's own padding. readViewPadding must run first, because applyPadding adds the stored
 * base. That base is not updated by applying, so repeated applies do not stack.
 */
package com.qualezo.lib;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class PaddingHelper {
  public Rect viewPadding = new Rect();
  public Rect drawablePadding = new Rect();
  public View view;

  public PaddingHelper(View view) {
    this.view = view;
  }

  public void readViewPadding() {
    viewPadding.top = view.getPaddingTop();
    viewPadding.right = view.getPaddingRight();
    viewPadding.bottom = view.getPaddingBottom();
    viewPadding.left = view.getPaddingLeft();
  }

  /**
   * Sets top, left, right & bottom padding from a drawable
   * @param drawable drawable to check
   * @param extraPadding to add to drawable padding
   */
  public void applyDrawablePadding(Drawable drawable, Rect extraPadding) {
    // getPadding overwrites drawablePadding in place, and a non-null extraPadding is added side by
    // side: drawable left 4 plus extra left 2 gives 6 before the base is added.
    drawable.getPadding(drawablePadding);
    if (extraPadding != null) {
      drawablePadding.set(
          drawablePadding.left + extraPadding.left,
          drawablePadding.top + extraPadding.top,
          drawablePadding.right + extraPadding.right,
          drawablePadding.bottom + extraPadding.bottom
      );
    }
    applyPadding(drawablePadding.left, drawablePadding.top, drawablePadding.right,
        drawablePadding.bottom);
  }

  public void applyPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
    view.setPadding(paddingLeft + viewPadding.left, paddingTop + viewPadding.top,
        paddingRight + viewPadding.right, paddingBottom + viewPadding.bottom);
  }
}
