package com.qualezo.lib;

import android.database.Cursor;

/** A cursor over one of the app's own tables whose column 0 is the row id. */
public class PrimaryCursor extends BaseCursorWrapper {

    public PrimaryCursor(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        return getLong(0);
    }
}
