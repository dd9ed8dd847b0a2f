package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reading of values written by Parcel's typed-object convention: an int flag (0 for null), then
 * the object.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
