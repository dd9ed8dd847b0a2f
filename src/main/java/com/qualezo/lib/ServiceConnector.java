/*
 * Subclasses BaseServiceConnector with a protected constructor that passes null or 0 for every
 * base argument, and reports PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION as its service version.
 */
package com.qualezo.lib;

import android.os.IBinder;
import android.os.IInterface;

public class ServiceConnector<T extends IInterface> extends BaseServiceConnector<T> {
    @Override
    public T asInterface(IBinder iBinder) {
        throw null;
    }

    @Override
    public int getServiceVersion() {
        return PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION;
    }

    @Override
    public String getDescriptor() {
        throw null;
    }

    @Override
    public String getServiceAction() {
        throw null;
    }

    @Override
    public void notifyConnected(int code, T t) {
        throw null;
    }

    public void release() {
    }

    protected ServiceConnector() {
        super(null, null, 0, null, null, null);
    }
}
