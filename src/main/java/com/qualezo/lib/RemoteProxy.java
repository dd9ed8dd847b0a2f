/*
 * Wraps an IBinder for hand-built Binder calls. newRequestParcel starts a request with the
 * interface descriptor; transact sends it synchronously, rethrows any exception the remote side
 * wrote into the reply, and recycles both parcels.
 */
package com.qualezo.lib;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder impl, String iBinder) {
        this.remote = impl;
        this.descriptor = iBinder;
    }

    public final void transact(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            // The request parcel is recycled here, so callers must not touch it after transact.
            parcel.recycle();
            obtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }
}
