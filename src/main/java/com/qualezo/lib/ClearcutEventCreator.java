package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.clearcut.zzr;

public final class ClearcutEventCreator implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = true;
        int end = Logger2.readObjectEnd(parcel);
        String s = null;
        String s1 = null;
        String s2 = null;
        String s3 = null;
        boolean flag1 = false;
        int k = 0;
        int l = 0;
        int i = 0;
        while (parcel.dataPosition() < end)
        {
            int header = parcel.readInt();
            switch (0xffff & header)
            {
            // Unknown field numbers are skipped, so a parcel carrying extra fields still reads.
            default:
                Logger2.skipField(parcel, header);
                break;

            case 2:
                s = Logger2.readString(parcel, header);
                break;

            case 3:
                l = Logger2.readInt(parcel, header);
                break;

            case 4:
                k = Logger2.readInt(parcel, header);
                break;

            case 5:
                s1 = Logger2.readString(parcel, header);
                break;

            case 6:
                s2 = Logger2.readString(parcel, header);
                break;

            case 7:
                flag = Logger2.readBoolean(parcel, header);
                break;

            case 8:
                s3 = Logger2.readString(parcel, header);
                break;

            case 9:
                flag1 = Logger2.readBoolean(parcel, header);
                break;

            case 10:
                i = Logger2.readInt(parcel, header);
                break;
            }
        }

        // Checks that reading stopped exactly at the recorded end.
        Logger2.ensureAtEnd(parcel, end);
        // Arguments follow field numbers 2 through 10 in order, so l (field 3) comes before k
        // (field 4).
        return new zzr(s, l, k, s1, s2, flag, s3, flag1, i);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new zzr[i];
    }
}
