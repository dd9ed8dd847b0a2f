/*
 * Parcelable creator that rebuilds a FragmentState from a Parcel and allocates FragmentState
 * arrays of the requested size.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.FragmentState;

public final class FragmentStateCreator implements Parcelable.Creator {
  @Override
  public FragmentState createFromParcel(Parcel in) {
    return new FragmentState(in);
  }

  @Override
  public FragmentState[] newArray(int size) {
    return new FragmentState[size];
  }
}
