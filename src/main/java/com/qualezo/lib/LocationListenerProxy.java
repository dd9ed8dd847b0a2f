/*
 * Binder proxy that tags the given IBinder with the ILocationListener interface descriptor.
 */
package com.qualezo.lib;

import android.os.IBinder;

public final class LocationListenerProxy extends BinderProxyBase implements RemoteServiceInterface {

    public LocationListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.ILocationListener");
    }
}
