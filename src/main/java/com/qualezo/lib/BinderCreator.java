/*
 * Parcelable creator that wraps the strong binder read from a parcel in a zzm, returns null when
 * the parcel holds no binder, and makes zzm arrays of the requested size.
 */
package com.qualezo.lib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.iid.zzm;

public final class BinderCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        IBinder readStrongBinder = parcel.readStrongBinder();
        if (readStrongBinder != null) {
            return new zzm(readStrongBinder);
        }
        return null;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzm[i];
    }
}
