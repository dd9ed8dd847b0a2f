package com.qualezo.lib;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows which of the app's activities has window focus, if any. An activity that is being
 * re-created (after a theme change) counts as still focused until its new instance reports.
 */
public class ActivityFocusTracker {
    public static ActivityFocusTracker instance;

    public WeakReference<Activity> focused;
    /** Class of the activity being re-created; its next instance takes the focus over. */
    public Class<?> recreating;

    public static synchronized ActivityFocusTracker getInstance() {
        if (instance == null) {
            instance = new ActivityFocusTracker();
        }
        return instance;
    }

    public synchronized void onActivityRecreating(Activity activity) {
        recreating = activity.getClass();
    }

    public synchronized void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (hasFocus) {
            focused = new WeakReference<>(activity);
            recreating = null;
        } else if (getFocusedActivity() == activity) {
            focused = null;
        }
    }

    public synchronized Activity getFocusedActivity() {
        return focused != null ? focused.get() : null;
    }

    /** True while one of the app's windows has focus, or one is being re-created. */
    public synchronized boolean isAppFocused() {
        return getFocusedActivity() != null || recreating != null;
    }
}
