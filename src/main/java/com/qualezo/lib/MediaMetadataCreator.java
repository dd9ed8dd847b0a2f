/*
 * Lets generic Parcelable code rebuild MediaMetadataCompat objects from a parcel, delegating the
 * decoding to its own CREATOR.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;

public final class MediaMetadataCreator implements Parcelable.Creator {
  @Override
  public Object createFromParcel(Parcel in) {
    return MediaMetadataCompat.CREATOR.createFromParcel(in);
  }

  @Override
  public Object[] newArray(int size) {
    return new MediaMetadataCompat[size];
  }
}
