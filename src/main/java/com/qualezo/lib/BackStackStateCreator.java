/*
 * Parcelable creator that rebuilds a BackStackState from a Parcel and allocates typed arrays of
 * them during unparceling.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.BackStackState;

public final class BackStackStateCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return new BackStackState(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return new BackStackState[size];
    }
}
