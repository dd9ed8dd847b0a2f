/*
 * Binder interface with one call that returns an Account. Stub.asInterface returns null for a null
 * binder, returns the binder's local interface directly when it already implements
 * AccountAccessor, and otherwise wraps the binder in a Proxy that sends getAccount to the remote
 * side as transaction 2.
 */
package com.qualezo.lib;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {

    Account getAccount() throws RemoteException;

    abstract class Stub extends BaseBinderStub implements AccountAccessor {

        /**
         * A binder whose local interface already implements AccountAccessor is used without any
         * marshalling.
         */
        public static AccountAccessor asInterface(IBinder paramIBinder) {
            if (paramIBinder == null) {
                return null;
            }
            IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if ((localIInterface instanceof AccountAccessor)) {
                return (AccountAccessor) localIInterface;
            }
            return new Proxy(paramIBinder);
        }

        protected Stub() {
            super(null);
        }

        public static final class Proxy extends BaseBinderProxy implements AccountAccessor {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(descriptor);
                Parcel reply = Parcel.obtain();
                try {
                    // Code 2 must match the code the remote side dispatches for getAccount; flags
                    // 0 makes this a blocking call that waits for the reply.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } catch (RuntimeException localRuntimeException) {
                    // The reply is recycled here only on failure, because on success it is still
                    // read below and recycled after that.
                    reply.recycle();
                    throw localRuntimeException;
                } finally {
                    data.recycle();
                }
                Account localAccount = ParcelHelper.readTypedObject(reply, Account.CREATOR);
                reply.recycle();
                return localAccount;
            }
        }
    }
}
