package com.qualezo.lib;

import android.graphics.drawable.Drawable;

/**
 * The base of the app's own drawables. It adds a description of the drawable's class, bounds and
 * level for logs.
 */
public abstract class DebugDrawable extends Drawable {

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[bounds=" + getBounds().toShortString() + ", level=" + getLevel() + "]";
    }
}
