/*
 * Recreates the empty saved state from a parcel; a nested superstate that is not null throws
 * IllegalStateException.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
	public AbsSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
		if (parcel.readParcelable(classLoader) != null) {
			throw new IllegalStateException("superState must be null");
		} else {
			return AbsSavedState.EMPTY_STATE;
		}
	}

	public Object[] newArray(int i) {
		return new AbsSavedState[i];
	}

	public Object createFromParcel(Parcel parcel) {
		// Passes a null class loader on to readParcelable.
		return this.createFromParcel(parcel, null);
	}
}
