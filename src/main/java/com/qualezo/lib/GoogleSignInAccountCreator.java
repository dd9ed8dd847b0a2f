/*
 * Parcelable creator for sign-in account objects. createFromParcel first walks the field records
 * from the current position up to the end offset given by the object header. It reads fields 1 to
 * 12 by id, skips unknown ids, and then checks that the walk ended at that offset. It then rewinds
 * to the starting position and lets the library class's own CREATOR read the same bytes to build
 * the result.
 */
package com.qualezo.lib;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new GoogleSignInAccount[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Saved so the parcel can be rewound for the second read.
        int start = parcel.dataPosition();
        // Gives the offset where this object's data ends; the loop stops there.
        int b = Logger2.validateObjectHeader(parcel);
        String id = null;
        String idToken = null;
        String email = null;
        String displayName = null;
        Uri uri = null;
        String serverAuthCode = null;
        String obfuscatedIdentifier = null;
        ArrayList arrayList = null;
        String givenName = null;
        String familyName = null;
        long expirationTimeSecs = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            // The field id sits in the low 16 bits of each record header.
            switch (65535 & readInt) {
                case 1:
                    versionCode = Logger2.readInt(parcel, readInt);
                    break;
                case 2:
                    id = Logger2.createString(parcel, readInt);
                    break;
                case 3:
                    idToken = Logger2.createString(parcel, readInt);
                    break;
                case 4:
                    email = Logger2.createString(parcel, readInt);
                    break;
                case 5:
                    displayName = Logger2.createString(parcel, readInt);
                    break;
                case 6:
                    uri = Logger2.createParcelable(parcel, readInt, Uri.CREATOR);
                    break;
                case 7:
                    serverAuthCode = Logger2.createString(parcel, readInt);
                    break;
                case 8:
                    expirationTimeSecs = Logger2.readLong(parcel, readInt);
                    break;
                case 9:
                    obfuscatedIdentifier = Logger2.createString(parcel, readInt);
                    break;
                case 10:
                    arrayList = Logger2.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 11:
                    givenName = Logger2.createString(parcel, readInt);
                    break;
                case 12:
                    familyName = Logger2.createString(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so parcels that carry extra
                    // fields still parse.
                    Logger2.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        Logger2.ensureAtEnd(parcel, b);
        // Arguments follow field ids 1 to 12 in order.
        // The served class builds itself from the same fields; read them again through its CREATOR.
        parcel.setDataPosition(start);
        // The returned object comes from the library creator, not from the values collected above.
        return GoogleSignInAccount.CREATOR.createFromParcel(parcel);
    }
}
