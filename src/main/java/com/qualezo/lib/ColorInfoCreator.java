/*
 * Builds parcelable ColorInfo objects by delegating reading to ColorInfo's own creator and
 * allocating typed ColorInfo arrays.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.video.ColorInfo;

/** A creator for {@link ColorInfo} instances. */
public final class ColorInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        // Reading is left entirely to ColorInfo's creator, so the parcel layout matches what
        // ColorInfo itself writes.
        return ColorInfo.CREATOR.createFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ColorInfo[size];
    }
}
