/*
 * Rebuilds a zzc from a safe-parcel. It reads the object header to find where the object ends,
 * then reads tagged fields until that point. The low 16 bits of each field header give the field
 * id: 1 is a boolean, 2 and 3 are longs, and any other id is skipped. Fields that are missing keep
 * false or 0.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.clearcut.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LogEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validate = SafeParcelReader.validateObjectHeader(parcel);
        boolean logAndroidId = false;
        long eventTime = 0;
        long t = 0;
        while (parcel.dataPosition() < validate) {
            int token = parcel.readInt();
            switch (0xffff & token) {
                case 1:
                    logAndroidId = SafeParcelReader.readBoolean(parcel, token);
                    break;
                case 2:
                    t = SafeParcelReader.readLong(parcel, token);
                    break;
                case 3:
                    eventTime = SafeParcelReader.readLong(parcel, token);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, token);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validate);
        // The constructor takes field 3 before field 2.
        return new zzc(logAndroidId, eventTime, t);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
