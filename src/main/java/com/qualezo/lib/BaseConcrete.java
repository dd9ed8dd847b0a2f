package com.qualezo.lib;

import android.content.Context;

/**
 * Static access to the application context for code that has no context of its own (attachment
 * loaders made deep in the compose code).
 */
public abstract class BaseConcrete {

    /** The application context (set when the app starts, see AppContext.init). */
    public static Context get() {
        return AppContext.getContext();
    }

    /** The app-wide content querier, which reads content through the application context. */
    public static ContentQuerier getContext() {
        return AppContext.getInstance();
    }
}
