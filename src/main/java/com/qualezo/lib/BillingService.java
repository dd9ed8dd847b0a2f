/*
 * Carries the three billing calls over a binder in both directions. Proxy writes the interface
 * token, the API version, the package name and then each call's own strings in a fixed order.
 * Stub.onTransact reads them back in that same order before calling the implementation, so the two
 * sides must change together. A Bundle result travels as a presence int followed by its contents,
 * through writeBundle and readBundle.
 */
package com.qualezo.lib;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the app store's in-app billing service, version 3 (interface
 * "com.android.vending.billing.IInAppBillingService"). Every call answers a Bundle whose
 * "RESPONSE_CODE" is 0 on success.
 */
public interface BillingService extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** Service side: a Binder that unpacks the transactions and hands them to the methods above. */
    abstract class Stub extends Binder implements BillingService {
        /**
         * Transaction codes that Proxy sends and onTransact dispatches on; both sides read these
         * same constants.
         */
        static final int TRANSACTION_isBillingSupported = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Always wraps the binder in a Proxy, also for an in-process service: callers cast the
         * result to Stub.Proxy.
         */
        public static BillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface query is answered with the descriptor alone, without reading any
            // arguments.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes other than the three calls go to Binder's default handling.
            if (code != TRANSACTION_isBillingSupported && code != TRANSACTION_getBuyIntent && code != TRANSACTION_getPurchases) {
                return super.onTransact(code, data, reply, flags);
            }
            // enforceInterface checks the token that Proxy writes first. apiVersion and
            // packageName come next in every call, so they are read before branching.
            data.enforceInterface(DESCRIPTOR);
            int apiVersion = data.readInt();
            String packageName = data.readString();
            // The no-exception header comes before the result, matching Proxy's readException
            // before it reads the value.
            reply.writeNoException();
            if (code == TRANSACTION_isBillingSupported) {
                reply.writeInt(isBillingSupported(apiVersion, packageName, data.readString()));
                return true;
            }
            Bundle result;
            // The remaining strings are read in Proxy's write order: sku, type and payload for
            // getBuyIntent; type and continuation token for getPurchases.
            if (code == TRANSACTION_getBuyIntent) {
                String sku = data.readString();
                String type = data.readString();
                result = getBuyIntent(apiVersion, packageName, sku, type, data.readString());
            } else {
                String type = data.readString();
                result = getPurchases(apiVersion, packageName, type, data.readString());
            }
            writeBundle(reply, result);
            return true;
        }

        /**
         * A flag of 0 for null or 1 for a present bundle comes first, so readBundle can tell null
         * from an empty bundle. For example, null writes only 0 and reads back as null.
         */
        static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            }
        }

        static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        /** Sends each call through the remote binder. */
        public static class Proxy implements BillingService {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally block returns both parcels to the pool even when transact or
                // readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    // Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_isBillingSupported, data, reply, 0);
                    // readException rethrows any exception the service side wrote, before the
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(sku);
                    data.writeString(type);
                    data.writeString(developerPayload);
                    remote.transact(TRANSACTION_getBuyIntent, data, reply, 0);
                    reply.readException();
                    // Null when the service wrote a 0 presence flag.
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(apiVersion);
                    data.writeString(packageName);
                    data.writeString(type);
                    data.writeString(continuationToken);
                    remote.transact(TRANSACTION_getPurchases, data, reply, 0);
                    reply.readException();
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
