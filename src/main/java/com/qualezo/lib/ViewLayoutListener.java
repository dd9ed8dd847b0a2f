/*
 * Extends NestedScrollParent3 with an onLayout callback that takes the view bounds, a mode and a
 * result array.
 */
package com.qualezo.lib;

import android.view.View;

public interface ViewLayoutListener extends NestedScrollParent3 {
    void onLayout(View v, int left, int top, int right, int bottom,
                  int mode, int[] result);
}
