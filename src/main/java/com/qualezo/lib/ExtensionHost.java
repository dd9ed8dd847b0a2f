/*
 * Client side of a Binder interface through which an extension pushes ExtensionData to a host.
 * asInterface turns an IBinder into an ExtensionHost, and the proxy marshals each sendData call
 * into a Parcel.
 */
package com.qualezo.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.ExtensionData;

public interface ExtensionHost extends IInterface {

    public static abstract class ExtensionHostStub extends Binder implements ExtensionHost {
        public static ExtensionHost asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localIInterface = binder.queryLocalInterface("com.google.android.apps.dashclock.api.internal.IExtensionHost");
            // A binder in the same process hands back its local object, so calls skip parceling;
            // otherwise a proxy wraps the remote binder.
            if (localIInterface != null && localIInterface instanceof ExtensionHost) {
                return (ExtensionHost) localIInterface;
            }
            return new ExtensionHostStub.ExtensionHostProxy(binder);
        }

        static class ExtensionHostProxy implements ExtensionHost {

            public IBinder remote;

            public ExtensionHostProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the data to the remote host as a one-way transaction.
             */
            public void sendData(ExtensionData data) throws RemoteException {
                Parcel wparcel = Parcel.obtain();
                try {
                    wparcel.writeInterfaceToken("com.google.android.apps.dashclock.api.internal.IExtensionHost");
                    // A leading 1 or 0 marks whether a payload follows, so the receiving side can
                    // read back a null argument without reading any data.
                    if (data != null) {
                        wparcel.writeInt(1);
                        data.writeToParcel(wparcel, 0);
                    } else {
                        wparcel.writeInt(0);
                    }
                    // Transaction code 1 with flag 1 (FLAG_ONEWAY) and no reply parcel means the
                    // call returns without waiting for the host to process it.
                    remote.transact(1, wparcel, null, 1);
                } finally {
                    wparcel.recycle();
                }
            }
        }
    }
}
