/*
 * Rebuilds a ResolveAccountResponse from a Parcel written as a run of headed fields. It reads
 * where the object ends, loops until that position, and routes each field by its header to the
 * matching Logger2 reader. It then builds the response from the connection result, an account
 * accessor made from the binder, and two flags.
 */
package com.qualezo.lib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public final class ResolveAccountResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {

        int end = Logger2.readHeader(source);
        int version = 0;
        IBinder binder = null;
        ConnectionResult connectionResult = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while (source.dataPosition() < end) {
            int header = source.readInt();
            // The (char) cast keeps the header's low 16 bits as the field id; ids 1 to 5 are read,
            // and any other id is skipped so that unknown fields do not stop the loop.
            switch ((char) header) {
                case 1:
                    version = Logger2.readInt(source, header);
                    break;
                case 2:
                    binder = Logger2.readBinder(source, header);
                    break;
                case 3:
                    connectionResult = Logger2.readParcelable(source, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    firstFlag = Logger2.readBoolean(source, header);
                    break;
                case 5:
                    secondFlag = Logger2.readBoolean(source, header);
                    break;
                default:
                    Logger2.skip(source, header);
                    break;
            }
        }
        Logger2.ensureAtEnd(source, end);

        // Fields missing from the parcel keep their defaults: a null result and binder, and false
        // for both flags.
        return new ResolveAccountResponse(connectionResult).setAccountAccessor(IAccountAccessor.Stub.asInterface(binder)).setSaveDefaultAccount(firstFlag).setIsFromCrossClientAuth(secondFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResolveAccountResponse[size];
    }
}
