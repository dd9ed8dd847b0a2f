package com.qualezo.lib;

import android.database.Cursor;

/**
 * A cursor that reads through another one, which stays reachable as {@link #wrapped}.
 */
public class WrappedCursor extends android.database.CursorWrapper {
    public final Cursor wrapped;

    public WrappedCursor(Cursor cursor) {
        super(cursor);
        this.wrapped = cursor;
    }
}
