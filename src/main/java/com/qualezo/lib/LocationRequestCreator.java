/*
 * Reads a parcel of tagged fields to check its layout, then hands the same bytes to zzbf.CREATOR,
 * which builds the object. The first pass walks the header and each field and ends with the end
 * check. Rewinding to the saved start lets the second pass begin again at the header.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzbd;
import com.google.android.gms.internal.location.zzbf;

public final class LocationRequestCreator implements Parcelable.Creator<zzbf> {
    @Override
    public final zzbf createFromParcel(Parcel parcel) {
        // Saved before the header is read so the parcel can be rewound to it.
        int start = parcel.dataPosition();
        int b = Logger2.readHeaderEnd(parcel);
        zzbd request = null;
        IBinder binder = null;
        PendingIntent pendingIntent = null;
        IBinder binder2 = null;
        IBinder binder3 = null;
        // Field 1 defaults to 1 when absent, while the other fields stay null.
        int i = 1;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header select the field; unknown ids go to
            // Logger2.skipField so the walk continues past them.
            switch (65535 & readInt) {
                case 1:
                    i = Logger2.readIntField(parcel, readInt);
                    break;
                case 2:
                    request = Logger2.readParcelableField(parcel, readInt, zzbd.CREATOR);
                    break;
                case 3:
                    binder = Logger2.readBinderField(parcel, readInt);
                    break;
                case 4:
                    pendingIntent = Logger2.readParcelableField(parcel, readInt, PendingIntent.CREATOR);
                    break;
                case 5:
                    binder2 = Logger2.readBinderField(parcel, readInt);
                    break;
                case 6:
                    binder3 = Logger2.readBinderField(parcel, readInt);
                    break;
                default:
                    Logger2.skipField(parcel, readInt);
                    break;
            }
        }
        // Runs before the rewind, so the end offset is checked before the second read.
        Logger2.checkAtEnd(parcel, b);
        // Constructor arguments follow the field ids in order, 1 to 6.
        // The served class builds itself from the same fields; read them again through its CREATOR.
        parcel.setDataPosition(start);
        return zzbf.CREATOR.createFromParcel(parcel);
    }

    @Override
    public final zzbf[] newArray(int i) {
        return new zzbf[i];
    }
}
