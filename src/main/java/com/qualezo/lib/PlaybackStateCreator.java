/*
 * Parcelable creator that hands reading to PlaybackStateCompat.CREATOR and builds
 * PlaybackStateCompat arrays of the requested length.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new PlaybackStateCompat[i];
    }
}
