/*
 * Parcelable creator that rebuilds a MediaSessionCompat.ResultReceiverWrapper by passing the
 * Parcel to its constructor. It also allocates typed arrays of the requested size for reading
 * arrays from a Parcel.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;

public final class ResultReceiverCreator implements Parcelable.Creator<MediaSessionCompat.ResultReceiverWrapper> {

    @Override
    public MediaSessionCompat.ResultReceiverWrapper createFromParcel(Parcel p) {
        return new MediaSessionCompat.ResultReceiverWrapper(p);
    }

    @Override
    public MediaSessionCompat.ResultReceiverWrapper[] newArray(int size) {
        return new MediaSessionCompat.ResultReceiverWrapper[size];
    }
}
