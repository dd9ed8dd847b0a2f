/*
 * Parcelable creator for ExoPlayer's DrmInitData that passes reading to DrmInitData.CREATOR and
 * builds arrays itself.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.drm.DrmInitData;

public final class DrmInitDataCreator implements Parcelable.Creator<DrmInitData> {

  @Override
  public DrmInitData createFromParcel(Parcel in) {
    return DrmInitData.CREATOR.createFromParcel(in);
  }

  @Override
  public DrmInitData[] newArray(int size) {
    // Returns an array of nulls of the requested size.
    return new DrmInitData[size];
  }

}
