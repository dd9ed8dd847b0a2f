/*
 * Forwards a Clearcut log call across a Binder connection by writing both arguments into a parcel
 * and making a one-way transaction on the remote logger service.
 */
package com.qualezo.lib;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.clearcut.zze;

public final class ClearcutLoggerProxy extends BinderInterface2 implements RemoteInterface {
  public ClearcutLoggerProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.clearcut.internal.IClearcutLoggerService");
  }

  public final void logEvent(LogEventData logEventData, zze event) {
    try {
      Parcel obtain = Parcel.obtain();
      // The service side reads this token first to confirm the caller is talking to the interface
      // named in the constructor.
      obtain.writeInterfaceToken(descriptor);
      ParcelWriter.writeParcelable(obtain, logEventData);
      ParcelWriter.writeParcelable(obtain, event);
      try {
        // Code 1 selects the remote method; the null reply parcel and FLAG_ONEWAY (1) mean the
        // call returns without waiting for the service.
        binder.transact(1, obtain, null, 1);
      } finally {
        // The request parcel goes back to the pool even if transact throws.
        obtain.recycle();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Rethrows checked exceptions (e.g. RemoteException) without declaring them.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
