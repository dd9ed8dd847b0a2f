/*
 * Wraps a Cursor through BaseCursor and exposes five column names in a fixed order as a public
 * constant.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class ContactRowCursor2 extends BaseCursor {
    public static final String[] columns = new String[] {
            "_id",
            "name",
            "fn",
            "ct",
            "text",
    };

    public ContactRowCursor2 (Cursor cursor) {
        super (cursor);
    }
}
