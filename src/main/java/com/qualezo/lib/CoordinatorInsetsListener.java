/*
 * Hands each window-insets dispatch to the held CoordinatorLayout's a method and returns that
 * method's result unchanged; the view argument is ignored.
 */
package com.qualezo.lib;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CoordinatorInsetsListener implements WindowInsetsListener {

    public final CoordinatorLayout layout;

    public CoordinatorInsetsListener(CoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets) {
        return layout.a(insets);
    }
}
