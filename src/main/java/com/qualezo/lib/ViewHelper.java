/*
 * Sets alpha and translation straight on the view, each call going to the matching View setter.
 */
package com.qualezo.lib;

import android.view.View;

/**
 * Static setters for the animated properties of a view.
 */
public final class ViewHelper {
    /**
     * No instances; only the static setters are used.
     */
    private ViewHelper() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
