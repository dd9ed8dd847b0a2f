/*
 * Parcelable creator for LocationAvailability. It walks the object's fields in the parcel by id,
 * keeping defaults for absent ones and skipping unknown ids. After checking the walk against the
 * end position, it rewinds to the start and hands the parcel to LocationAvailability's own
 * CREATOR.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.zzaj;

public final class LocationAvailabilityCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Saved so the parcel can be rewound to the object's start after the walk.
        int start = parcel.dataPosition();
        // Reads the object header and gets the position where its fields end; the loop stops
        // there.
        int end = Logger2.readHeaderEnd(parcel);
        long elapsedRealtimeNs = 0;
        zzaj[] statuses = null;
        // Defaults for any field the parcel does not carry.
        int locationStatus = 1000;
        int cellStatus = 1;
        int wifiStatus = 1;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id. The whole header goes to the
            // Logger2 readers.
            switch (65535 & header) {
                case 1:
                    cellStatus = Logger2.readInt(parcel, header);
                    break;
                case 2:
                    wifiStatus = Logger2.readInt(parcel, header);
                    break;
                case 3:
                    elapsedRealtimeNs = Logger2.readLong(parcel, header);
                    break;
                case 4:
                    locationStatus = Logger2.readInt(parcel, header);
                    break;
                case 5:
                    statuses = Logger2.readTypedArray(parcel, header, zzaj.CREATOR);
                    break;
                // Ids other than 1 to 5 are skipped, so parcels with extra fields still parse.
                default:
                    Logger2.skipField(parcel, header);
                    break;
            }
        }
        Logger2.ensureAtEnd(parcel, end);
        // Field 4 is the first constructor argument, ahead of fields 1, 2, 3 and 5.
        // The served class builds itself from the same fields; read them again through its CREATOR.
        parcel.setDataPosition(start);
        return LocationAvailability.CREATOR.createFromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // A typed array, so callers can store the result as LocationAvailability[].
        return new LocationAvailability[i];
    }
}
