/*
 * Parcelable creator that rebuilds StaggeredGridLayoutManager full-span items from a Parcel
 * through their Parcel constructor, and allocates typed arrays of them.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Creator for {@link StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem}.
 */
public final class FullSpanItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        // The new array has the requested length and every slot is null.
        return new StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem[size];
    }
}
