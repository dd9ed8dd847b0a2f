/*
 * Rebuilds a ConnectionResult from a parcel written as tagged fields. validateHeader gives the end
 * position, and the loop reads one header per field and dispatches on its id: 2 is the status
 * code, 3 the PendingIntent, 4 the message, and unknown ids are skipped so that extra fields do
 * not break reading. ensureAtEnd then checks the final position. A field that is missing keeps its
 * default of 0 or null.
 */
package com.qualezo.lib;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Logger2.validateHeader(parcel);
        int versionCode = 0;
        PendingIntent pendingIntent = null;
        String message = null;
        int statusCode = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (65535 & header) {
                case 1:
                    // Field 1 is read so the parcel position moves past it, but the version is not
                    // passed to the constructor.
                    versionCode = Logger2.readInt(parcel, header);
                    break;
                case 2:
                    statusCode = Logger2.readInt(parcel, header);
                    break;
                case 3:
                    pendingIntent = Logger2.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                case 4:
                    message = Logger2.readString(parcel, header);
                    break;
                default:
                    Logger2.skipField(parcel, header);
                    break;
            }
        }
        Logger2.ensureAtEnd(parcel, end);
        return new ConnectionResult(statusCode, pendingIntent, message);
    }

    @Override
    public final Object[] newArray(int size) {
        // Lets the Parcelable framework allocate typed arrays of ConnectionResult.
        return new ConnectionResult[size];
    }
}
