/*
 * Holds a watched activity weakly so the entry does not keep it alive, and matches it by identity.
 */
package com.qualezo.lib;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds a watched activity without keeping it alive.
 */
public final class ActivityRef implements ActivityBase {
    public final WeakReference<Activity> activity;

    public ActivityRef(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public boolean matches(Activity other) {
        // Once the activity is collected, get() returns null, so only a null argument still
        // matches.
        return activity.get() == other;
    }
}
