package com.qualezo.lib;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

/**
 * A call made on a connected client, which ends its task source with the result. It names the
 * features the client must offer and whether it may run on a client that lacks them.
 */
public abstract class ApiCall<C, R> {
    public final Feature[] features;
    public final boolean enabled;

    public ApiCall(Feature[] features, boolean enabled) {
        this.features = features;
        this.enabled = enabled;
    }

    public abstract void run(C client, TaskSource<R> taskSource) throws RemoteException;
}
