package com.qualezo.lib;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The caller side of a binder interface living in another process: it holds the remote binder and
 * the interface descriptor each call writes first.
 */
public class BaseBinderProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BaseBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
