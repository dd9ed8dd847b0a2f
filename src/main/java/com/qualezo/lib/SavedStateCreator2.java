/*
 * Parcelable creator that rebuilds CoordinatorLayout.SavedState from a parcel; the overload
 * without a loader passes a null class loader, and newArray builds typed arrays.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class SavedStateCreator2 implements Parcelable.ClassLoaderCreator<CoordinatorLayout.SavedState> {
    @Override
    public CoordinatorLayout.SavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new CoordinatorLayout.SavedState(source, loader);
    }

    @Override
    public CoordinatorLayout.SavedState[] newArray(int size) {
        return new CoordinatorLayout.SavedState[size];
    }

    @Override
    public CoordinatorLayout.SavedState createFromParcel(Parcel source) {
        return new CoordinatorLayout.SavedState(source, null);
    }
}
