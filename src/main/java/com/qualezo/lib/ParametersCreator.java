/*
 * Parcelable creator for ExoPlayer's DefaultTrackSelector.Parameters that hands reading to the
 * library's own CREATOR and allocates arrays of the requested size.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ParametersCreator implements Parcelable.Creator<DefaultTrackSelector.Parameters> {

    @Override
    public DefaultTrackSelector.Parameters createFromParcel(Parcel in) {
        return DefaultTrackSelector.Parameters.CREATOR.createFromParcel(in);
    }

    @Override
    public DefaultTrackSelector.Parameters[] newArray(int size) {
        return new DefaultTrackSelector.Parameters[size];
    }
}
