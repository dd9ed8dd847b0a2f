/*
 * A Parcelable.Creator that hands parcel reading to DrmInitData.SchemeData.CREATOR and makes
 * SchemeData arrays of the requested length.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.drm.DrmInitData;

public final class SchemeDataCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return DrmInitData.SchemeData.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return new DrmInitData.SchemeData[i];
    }
}
