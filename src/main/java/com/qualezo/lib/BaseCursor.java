package com.qualezo.lib;

import android.database.Cursor;

/** A typed cursor over one of the app's tables; subclasses read its columns by index. */
public class BaseCursor extends BaseCursorWrapper {

    public BaseCursor(Cursor cursor) {
        super(cursor);
    }
}
