package com.qualezo.lib;

import android.content.Context;

/**
 * Base of the app's long-lived helpers: holds the context they were made with, so that each
 * subclass reaches system services, resources and preferences through {@link #context}.
 */
public class BaseComponent {
    public final Context context;

    public BaseComponent(Context context) {
        this.context = context;
    }

    /** The string resource {@code resId}, in the context's current locale. */
    public final String getString(int resId) {
        return context.getString(resId);
    }

    /** The string resource {@code resId} with its format arguments filled in. */
    public final String formatString(int resId, Object... args) {
        return context.getString(resId, args);
    }
}
