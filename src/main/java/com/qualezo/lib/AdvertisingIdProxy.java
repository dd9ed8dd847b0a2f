/*
 * Wraps a binder as a remote proxy for the advertising identifier service interface.
 */
package com.qualezo.lib;

import android.os.IBinder;

public final class AdvertisingIdProxy extends RemoteProxy implements BinderInterface {
    public AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}
