/*
 * Parcelable creator that passes parcel reading to InternalFrame's own CREATOR and builds
 * InternalFrame arrays of the requested size for newArray.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.InternalFrame;

public final class InternalFrameCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return InternalFrame.CREATOR.createFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new InternalFrame[size];
    }
}
