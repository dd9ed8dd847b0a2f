package com.qualezo.lib;

import android.content.Context;

/** The process-wide supervisor that {@link ConnectionSupervisor#getInstance} hands out. */
public final class ConnectionSupervisorImpl extends ServiceConnectionSupervisor {
    public ConnectionSupervisorImpl(Context context) {
        super(context);
    }
}
