/*
 * Rebuilds a ClientIdentity from a parcel by walking its tagged fields up to the end offset given
 * in the header.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;

public final class ClientIdentityCreator implements Parcelable.Creator<ClientIdentity> {
    @Override
    public final ClientIdentity createFromParcel(Parcel parcel) {
        int b = Logger2.readHeaderEnd(parcel);
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < b) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header are the field id: id 1 is the int, id 2 the
            // string, and other ids are skipped, so absent fields keep 0 and null.
            switch (65535 & readInt) {
                case 1:
                    i = Logger2.readIntField(parcel, readInt);
                    break;
                case 2:
                    str = Logger2.readStringField(parcel, readInt);
                    break;
                default:
                    Logger2.skipField(parcel, readInt);
                    break;
            }
        }
        // Checks the position against the end offset before the object is built.
        Logger2.checkAtEnd(parcel, b);
        return new ClientIdentity(i, str);
    }

    @Override
    public final ClientIdentity[] newArray(int i) {
        return new ClientIdentity[i];
    }
}
