/*
 * Parcelable creator that validates a safe-parcel object header and walks its fields, then rewinds
 * and lets zzb.CREATOR build the object from the same bytes.
 */
package com.qualezo.lib;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzb;

public final class GetServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The start position is saved so the parcel can be rewound after the walk.
        int start = parcel.dataPosition();
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Bundle bundle = null;
        Feature[] featureArr = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header hold the field id. Ids 1 and 2 are read and any
            // other id is skipped, so the walk advances past every field.
            switch (65535 & readInt) {
                case 1:
                    bundle = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 2:
                    featureArr = SafeParcelReader.createTypedArray(parcel, readInt, Feature.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the walk stopped exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The served class builds itself from the same fields; read them again through its CREATOR.
        parcel.setDataPosition(start);
        return zzb.CREATOR.createFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzb[i];
    }
}
