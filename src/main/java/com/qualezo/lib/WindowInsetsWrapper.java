/*
 * Wraps the platform WindowInsets and forwards each getter to it unchanged: the four system window
 * edges and whether the insets were consumed.
 */
package com.qualezo.lib;

import android.view.WindowInsets;

/** The window insets a view is given, with the system window edges in pixels. */
public class WindowInsetsWrapper {

    public final WindowInsets insets;

    public WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    public int getSystemWindowInsetTop() {
        return insets.getSystemWindowInsetTop();
    }

    public int getSystemWindowInsetBottom() {
        return insets.getSystemWindowInsetBottom();
    }

    public int getSystemWindowInsetLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    public int getSystemWindowInsetRight() {
        return insets.getSystemWindowInsetRight();
    }

    public boolean isConsumed() {
        return insets.isConsumed();
    }

    @Override
    public String toString() {
        // Only the top and bottom edges go into the text; left and right are left out.
        return "WindowInsetsWrapper[top=" + getSystemWindowInsetTop() + ", bottom=" + getSystemWindowInsetBottom() + "]";
    }
}
