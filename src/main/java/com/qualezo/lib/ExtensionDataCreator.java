/*
 * Parcelable creator that passes unparceling to ExtensionData.CREATOR and allocates ExtensionData
 * arrays, typed as Object through the raw Creator.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.dashclock.api.ExtensionData;

public final class ExtensionDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return ExtensionData.CREATOR.createFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new ExtensionData[size];
    }
}
