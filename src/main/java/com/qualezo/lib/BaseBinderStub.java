package com.qualezo.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The service side of a binder interface: a Binder that answers queryLocalInterface for its
 * descriptor with itself, so callers in the same process use it directly.
 */
public class BaseBinderStub extends Binder implements IInterface {

    public BaseBinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
