package com.qualezo.lib;

import android.database.Cursor;

/** A typed cursor over one of the app's tables; subclasses read its columns by index. */
public class PR extends BaseCursorWrapper {

    public PR(Cursor cursor) {
        super(cursor);
    }
}
