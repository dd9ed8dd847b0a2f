/*
 * Rebuilds CalendarDay objects from a Parcel from three ints, and makes typed CalendarDay arrays
 * for the Parcelable machinery.
 */
package com.qualezo.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualezo.lib.ui.common.calendar.CalendarDay;

public final class CalendarDayCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Java evaluates the arguments left to right, so the three reads must follow the order in
        // which the day's ints were written.
        return new CalendarDay(parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    @Override
    public Object[] newArray(int size) {
        return new CalendarDay[size];
    }
}
