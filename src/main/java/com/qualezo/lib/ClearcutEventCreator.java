/*
 * Rebuilds a zzr object from a parcel written as a run of tagged fields. The loop reads each
 * header int, picks the field by the header's low 16 bits, and reads the value through the
 * matching Logger2 helper until the data position reaches the end offset from
 * Logger2.readObjectEnd.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.zzr;

public final class ClearcutEventCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // Only logAndroidId defaults to true; every other field keeps null, false or 0 when the
        // parcel lacks it.
        boolean logAndroidId = true;
        int end = Logger2.readObjectEnd(parcel);
        String packageName = null;
        String uploadAccountName = null;
        String loggingId = null;
        String logSourceName = null;
        boolean isAnonymous = false;
        int logSource = 0;
        int packageVersionCode = 0;
        int qosTier = 0;
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            // Masking keeps the field id, e.g. header 0x00080004 gives id 4, read as logSource; a
            // repeated id overwrites the earlier value.
            switch (0xffff & header)
            {
            default:
                // Ids with no case here, including 1, are passed to Logger2.skipField rather than
                // failing the read.
                Logger2.skipField(parcel, header);
                break;

            case 2:
                packageName = Logger2.readString(parcel, header);
                break;

            case 3:
                packageVersionCode = Logger2.readInt(parcel, header);
                break;

            case 4:
                logSource = Logger2.readInt(parcel, header);
                break;

            case 5:
                uploadAccountName = Logger2.readString(parcel, header);
                break;

            case 6:
                loggingId = Logger2.readString(parcel, header);
                break;

            case 7:
                logAndroidId = Logger2.readBoolean(parcel, header);
                break;

            case 8:
                logSourceName = Logger2.readString(parcel, header);
                break;

            case 9:
                isAnonymous = Logger2.readBoolean(parcel, header);
                break;

            case 10:
                qosTier = Logger2.readInt(parcel, header);
                break;
            }
        }

        Logger2.ensureAtEnd(parcel, end);
        // Arguments follow field numbers 2 through 10 in order, so packageVersionCode (field 3)
        // comes before logSource (field 4).
        return new zzr(packageName, packageVersionCode, logSource, uploadAccountName, loggingId, logAndroidId, logSourceName, isAnonymous, qosTier);
    }

    @Override
    public final Object[] newArray(int i)
    {
        // newArray only sizes the array; its slots start null.
        return new zzr[i];
    }
}
