/*
 * Rebuilds a DataHolder from a parcel in a field-tagged layout. The header gives the end position,
 * then each field starts with a header int whose low 16 bits name the field. Logger2 helpers read
 * each value. Fields that never appear keep their defaults: null arrays, a null bundle and status
 * 0.
 */
package com.qualezo.lib;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

public final class DataHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = Logger2.validateObjectHeader(parcel);
        int statusCode = 0;
        Bundle bundle = null;
        int versionCode = 0;
        CursorWindow[] cursorWindowArr = null;
        String[] strArr = null;
        // Reads fields until the end position from the header, in whatever order they were
        // written.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // Masking with 65535 keeps the field id; the whole header int is still handed to the
            // reader helper.
            switch (65535 & readInt) {
                case 1:
                    strArr = Logger2.createStringArray(parcel, readInt);
                    break;
                case 2:
                    cursorWindowArr = Logger2.createTypedArray(parcel, readInt, CursorWindow.CREATOR);
                    break;
                case 3:
                    statusCode = Logger2.readInt(parcel, readInt);
                    break;
                case 4:
                    bundle = Logger2.createBundle(parcel, readInt);
                    break;
                case 1000:
                    versionCode = Logger2.readInt(parcel, readInt);
                    break;
                // Unknown ids are skipped rather than rejected, so extra fields in the parcel do
                // not stop decoding.
                default:
                    Logger2.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        Logger2.ensureAtEnd(parcel, validateObjectHeader);
        // The public constructor builds the column index and the row offsets of each window.
        return new DataHolder(strArr, cursorWindowArr, statusCode, bundle);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataHolder[i];
    }
}
