package com.qualezo.lib;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

/**
 * Rebuilds a GoogleSignInAccount from a parcel. The object header gives the end position b. Each
 * field starts with an int whose low 16 bits are the field id.
 */
public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GoogleSignInAccount[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int start = parcel.dataPosition();
        int b = Logger2.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Uri uri = null;
        String str5 = null;
        String str6 = null;
        ArrayList arrayList = null;
        String str7 = null;
        String str8 = null;
        long j = 0;
        int i = 0;
        // Fields may come in any order. Unknown ids are skipped, and absent fields keep null or 0.
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            switch (65535 & readInt) {
                case 1:
                    i = Logger2.readInt(parcel, readInt);
                    break;
                case 2:
                    str = Logger2.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = Logger2.createString(parcel, readInt);
                    break;
                case 4:
                    str3 = Logger2.createString(parcel, readInt);
                    break;
                case 5:
                    str4 = Logger2.createString(parcel, readInt);
                    break;
                case 6:
                    uri = Logger2.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    str5 = Logger2.createString(parcel, readInt);
                    break;
                case 8:
                    j = Logger2.readLong(parcel, readInt);
                    break;
                case 9:
                    str6 = Logger2.createString(parcel, readInt);
                    break;
                case 10:
                    arrayList = Logger2.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    str7 = Logger2.createString(parcel, readInt);
                    break;
                case 12:
                    str8 = Logger2.createString(parcel, readInt);
                    break;
                default:
                    Logger2.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that reading stopped exactly at b.
        Logger2.ensureAtEnd(parcel, b);
        // Arguments follow field ids 1 to 12 in order.
        // The served class builds itself from the same fields; read them again through its CREATOR.
        parcel.setDataPosition(start);
        return GoogleSignInAccount.CREATOR.createFromParcel(parcel);
    }
}
