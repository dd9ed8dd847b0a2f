/*
 * Binder interface for a result receiver, with a Stub that registers itself under the descriptor
 * string and a StubProxy that wraps a remote binder. asInterface returns the in-process object
 * when the binder holds one, and a proxy otherwise. onTransact unpacks incoming sends for the
 * local object.
 */
package com.qualezo.lib;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

    public static abstract class Stub extends Binder implements IResultReceiver {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object within the same process.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            // A binder from another process, or one whose local object has another type, is
            // wrapped in a proxy instead of cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new StubProxy(binder);
            }
            return (IResultReceiver) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Apart from transaction 1, only this code is handled here, by writing the
                // descriptor into the reply; every other code goes to Binder's default handling.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Transaction 1 reads the code, then a flag, and a nonzero flag means a Bundle
            // follows. The cast throws ClassCastException for any Stub that is not also the
            // support library's IResultReceiver (as its ResultReceiver's receiver is).
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            ((android.support.v4.os.IResultReceiver) this).send(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        /**
         * Holds the remote binder and returns it from asBinder.
         */
        private static class StubProxy implements IResultReceiver {

            public IBinder binder;

            public StubProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }
        }
    }
}
