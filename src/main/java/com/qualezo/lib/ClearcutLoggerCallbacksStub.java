/*
 * Unpacks binder callbacks for the Clearcut logger callback interface named in the constructor. It
 * selects a case by transaction code and reads that call's arguments from the incoming parcel.
 * Code 1 carries only a Status, which is handed to the pending result of the
 * ClearcutResultCallbacks that this object is cast to.
 */
package com.qualezo.lib;

import android.os.Parcel;

import com.google.android.gms.clearcut.zzc;
import com.google.android.gms.clearcut.zze;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.data.DataHolder;

public abstract class ClearcutLoggerCallbacksStub extends BinderStub implements LogEventData {
    public ClearcutLoggerCallbacksStub() {
        super("com.google.android.gms.clearcut.internal.IClearcutLoggerCallbacks");
    }

    @Override // com.qualezo.lib.BinderStub
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Only the incoming parcel is read, and each case must read its values in the exact order
        // they were written, because a parcel has no field names.
        switch (i) {
            case 1:
                // The cast requires every concrete subclass to be a ClearcutResultCallbacks.
                // BasePendingResult.setResult delivers the Status to whatever is waiting on that
                // pending result.
                Status status = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                ((BasePendingResult) ((ClearcutResultCallbacks) this).pendingResult).setResult(status);
                return true;
            case 2:
                Status status2 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                ClearcutResultCallbacks callbacks = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 3:
                Status status3 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                // This message carries a long after the Status, and reading it keeps the parcel
                // position in step with what was written.
                parcel.readLong();
                ClearcutResultCallbacks callbacks2 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 4:
                Status status4 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                ClearcutResultCallbacks callbacks3 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 5:
                Status status5 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                parcel.readLong();
                ClearcutResultCallbacks callbacks4 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 6:
                Status status6 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                // Here the Status is followed by a typed array read through zze.CREATOR.
                zze[] events = parcel.createTypedArray(zze.CREATOR);
                ClearcutResultCallbacks callbacks5 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 7:
                // Code 7 carries a DataHolder alone, with no leading Status.
                DataHolder dataHolder = ParcelWriter.createParcelable(parcel, DataHolder.CREATOR);
                ClearcutResultCallbacks callbacks6 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 8:
                Status status7 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                // Codes 8 and 9 both carry a Status followed by one zzc parcelable, in that order.
                zzc clearcutEvent = ParcelWriter.createParcelable(parcel, zzc.CREATOR);
                ClearcutResultCallbacks callbacks7 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            case 9:
                Status status8 = ParcelWriter.createParcelable(parcel, Status.CREATOR);
                zzc clearcutEvent2 = ParcelWriter.createParcelable(parcel, zzc.CREATOR);
                ClearcutResultCallbacks callbacks8 = (ClearcutResultCallbacks) this;
                throw new UnsupportedOperationException();
            default:
                // Any code other than 1 to 9 returns false without reading the parcel.
                return false;
        }
    }
}
