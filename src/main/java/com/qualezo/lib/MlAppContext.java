package com.qualezo.lib;

import android.content.Context;

/** The application the on-device language features run for. */
public final class MlAppContext {
    public final Context applicationContext;

    public MlAppContext(Context context) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
