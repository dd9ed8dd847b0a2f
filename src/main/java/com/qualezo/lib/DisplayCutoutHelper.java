package com.qualezo.lib;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Measures the display cutout (notch) of an activity's window so that its toolbar can keep clear
 * of it. Before API 28, and on screens without a cutout, every inset is 0.
 */
public class DisplayCutoutHelper {
    public final ThemedActivity activity;

    public DisplayCutoutHelper(ThemedActivity activity) {
        this.activity = activity;
    }

    public final DisplayCutout getCutout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null ? insets.getDisplayCutout() : null;
    }

    public int getSafeInsetTop() {
        DisplayCutout cutout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getCutout() : null;
        return cutout != null ? cutout.getSafeInsetTop() : 0;
    }

    /** Pads the view's top by the cutout's inset (keeping its own top padding otherwise). */
    public void applyTo(View view, int basePaddingTop) {
        view.setPadding(view.getPaddingLeft(), basePaddingTop + getSafeInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
