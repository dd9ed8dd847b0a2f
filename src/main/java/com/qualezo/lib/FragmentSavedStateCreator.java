/*
 * Parcelable creator that rebuilds Fragment.SavedState objects by delegating each call to
 * Fragment.SavedState.CREATOR.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

public final class FragmentSavedStateCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public Object createFromParcel(Parcel in) {
        return Fragment.SavedState.CREATOR.createFromParcel(in);
    }

    @Override
    public Object createFromParcel(Parcel in, ClassLoader loader) {
        // Casting CREATOR to ClassLoaderCreator passes the given class loader through instead of
        // dropping it.
        return ((Parcelable.ClassLoaderCreator<Fragment.SavedState>) Fragment.SavedState.CREATOR).createFromParcel(in, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return new Fragment.SavedState[size];
    }
}
