/*
 * Binder interface for a media session with a client-side Proxy. Stub.asInterface returns the
 * local object when the binder lives in this process, and otherwise wraps the binder in a Proxy
 * that turns calls into transactions.
 */
package com.qualezo.lib;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;

public interface IMediaSession extends IInterface {



    public abstract static class Stub extends Binder implements IMediaSession {
        public static IMediaSession asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the remote side's, both here and in the interface token
            // the Proxy writes.
            android.os.IInterface iinterface = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            if (iinterface != null && (iinterface instanceof IMediaSession)) {
                return (IMediaSession) iinterface;
            } else {
                return new Proxy(binder);
            }
        }


        public static class Proxy implements IMediaSession {

            public android.os.IBinder remote;

            public Proxy(android.os.IBinder ibinder) {
                remote = ibinder;
            }


            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public void registerCallback(MediaControllerCallback callback) throws android.os.RemoteException {
                android.os.Parcel parcel;
                android.os.Parcel reply;
                parcel = Parcel.obtain();
                reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    android.os.IBinder ibinder;
                    if (callback != null) {
                        ibinder = callback.asBinder();
                    } else {
                        ibinder = null;
                    }
                    parcel.writeStrongBinder(ibinder);
                    // Code 3 must match the remote's dispatch for this call; flags 0 makes it a
                    // blocking two-way call, and readException rethrows any exception the remote
                    // wrote.
                    remote.transact(3, parcel, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so neither leaks if the transaction
                    // throws.
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
