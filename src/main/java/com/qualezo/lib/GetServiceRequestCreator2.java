/*
 * Reads a GetServiceRequest from a parcel laid out as an object header followed by numbered
 * fields. createFromParcel records the start position, takes the loop bound from
 * Logger2.validateObjectHeader, reads each field by its id, and passes the bound to
 * Logger2.ensureAtEnd. It then rewinds and returns what GetServiceRequest.CREATOR builds from the
 * same bytes.
 */
package com.qualezo.lib;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;

public final class GetServiceRequestCreator2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int start = parcel.dataPosition();
        int end = Logger2.validateObjectHeader(parcel);
        int version = 0;
        int serviceId = 0;
        int clientLibraryVersion = 0;
        String callingPackage = null;
        IBinder iBinder = null;
        Scope[] scopeArr = null;
        Bundle bundle = null;
        Account account = null;
        Feature[] defaultFeatures = null;
        Feature[] apiFeatures = null;
        boolean flag = false;
        // Fields may arrive in any order. Each pass consumes one header int and then hands the
        // rest of that field to the reader chosen by its id.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits select the field, while the full header int goes on to the
            // reader; a header whose low 16 bits are 4 fills callingPackage.
            switch (65535 & readInt) {
                case 1:
                    version = Logger2.readInt(parcel, readInt);
                    break;
                case 2:
                    serviceId = Logger2.readInt(parcel, readInt);
                    break;
                case 3:
                    clientLibraryVersion = Logger2.readInt(parcel, readInt);
                    break;
                case 4:
                    callingPackage = Logger2.createString(parcel, readInt);
                    break;
                case 5:
                    iBinder = Logger2.readIBinder(parcel, readInt);
                    break;
                case 6:
                    scopeArr = Logger2.createTypedArray(parcel, readInt, Scope.CREATOR);
                    break;
                case 7:
                    bundle = Logger2.createBundle(parcel, readInt);
                    break;
                case 8:
                    account = Logger2.createParcelable(parcel, readInt, Account.CREATOR);
                    break;
                // Id 9 and any id not listed are passed to skipUnknownField instead of being read.
                case 9:
                default:
                    Logger2.skipUnknownField(parcel, readInt);
                    break;
                case 10:
                    defaultFeatures = Logger2.createTypedArray(parcel, readInt, Feature.CREATOR);
                    break;
                case 11:
                    apiFeatures = Logger2.createTypedArray(parcel, readInt, Feature.CREATOR);
                    break;
                case 12:
                    flag = Logger2.readBoolean(parcel, readInt);
                    break;
            }
        }
        Logger2.ensureAtEnd(parcel, end);
        // The argument order must match the GetServiceRequest constructor, not the field ids.
        // The served class builds itself from the same fields; read them again through its CREATOR.
        parcel.setDataPosition(start);
        // The loop has already consumed these bytes, so without the rewind to start the CREATOR
        // would begin reading after the object.
        return GetServiceRequest.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The array holds GetServiceRequest elements, matching the type that createFromParcel
        // returns.
        return new GetServiceRequest[i];
    }
}
