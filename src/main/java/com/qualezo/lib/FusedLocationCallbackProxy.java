/*
 * Binder proxy that passes the given IBinder and a fixed interface descriptor to BinderProxyBase.
 */
package com.qualezo.lib;

import android.os.IBinder;

public final class FusedLocationCallbackProxy extends BinderProxyBase implements RemoteService {
    public FusedLocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
