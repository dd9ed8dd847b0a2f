/*
 * Wraps a cursor and reads each row's id as a long from column index 0.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class IdCursorWrapper extends BaseCursorWrapper {
    public IdCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        return getLong(0);
    }
}
