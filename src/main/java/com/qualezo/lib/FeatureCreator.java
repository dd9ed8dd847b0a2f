/*
 * Rebuilds a Feature from a parcel by reading its field-tagged layout. The low 16 bits of each
 * field header select the name, the int version or the long version, and unknown ids are skipped.
 * Missing fields default to null, 0 and -1. newArray supplies typed arrays for the
 * Parcelable.Creator contract.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        long longVersion = -1L;
        String name = null;
        int version = 0;
        // readHeader returns the end position, which bounds the loop and is checked again after
        // it.
        int end = Logger2.readHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 1:
                    name = Logger2.readString(parcel, header);
                    break;
                case 2:
                    version = Logger2.readInt(parcel, header);
                    break;
                case 3:
                    longVersion = Logger2.readLong(parcel, header);
                    break;
                default:
                    Logger2.skipUnknownField(parcel, header);
            }
        }

        Logger2.checkEnd(parcel, end);
        return new Feature(name, version, longVersion);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Feature[size];
    }
}
