/*
 * Pairs an IBinder with a descriptor string as an IInterface whose asBinder returns the stored
 * binder unchanged.
 */
package com.qualezo.lib;

import android.os.IBinder;
import android.os.IInterface;

public class BinderInterface2 implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderInterface2(IBinder iBinder, String str) {
        this.binder = iBinder;
        this.descriptor = str;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
