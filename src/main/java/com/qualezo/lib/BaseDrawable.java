package com.qualezo.lib;

import android.graphics.drawable.Drawable;

/**
 * The base of the app's wrapping drawables. It describes the drawable's class and bounds for logs.
 */
public abstract class BaseDrawable extends Drawable {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[bounds=" + getBounds().toShortString() + "]";
    }
}
