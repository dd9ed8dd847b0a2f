package com.qualezo.lib;

import android.content.Context;

/**
 * Base of the app's stores and managers that work against a context (databases, billing, sound,
 * themes): the context passed in is kept in {@link #context}.
 */
public class ContextualBase {
    public final Context context;

    public ContextualBase(Context context) {
        this.context = context;
    }

    /** The string resource {@code resId}, in the context's current locale. */
    public final String getString(int resId) {
        return context.getString(resId);
    }
}
