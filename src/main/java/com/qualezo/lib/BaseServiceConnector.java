package com.qualezo.lib;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * A client of a Play services remote service: names the service's bind action and interface
 * descriptor, turns its binder into the interface, and is told of each connection state.
 */
public abstract class BaseServiceConnector<T extends IInterface> {
    public final Context context;
    public final Looper looper;
    public final int clientId;
    public final ApiCallbacks.ConnectedListener connectedListener;
    public final ApiCallbacks.FailedListener failedListener;
    public final String realClientName;

    protected BaseServiceConnector(Context context, Looper looper, int clientId,
                                   ApiCallbacks.ConnectedListener connectedListener,
                                   ApiCallbacks.FailedListener failedListener, String realClientName) {
        this.context = context;
        this.looper = looper;
        this.clientId = clientId;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
        this.realClientName = realClientName;
    }

    public abstract T asInterface(IBinder binder);

    public abstract int getServiceVersion();

    public abstract String getDescriptor();

    public abstract String getServiceAction();

    /** Told the new connection state and, once connected, the service interface. */
    public abstract void notifyConnected(int state, T service);
}
