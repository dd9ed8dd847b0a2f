/*
 * Cursor wrapper that carries a five-column APN projection; the array order fixes each column's
 * index.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class ApnProjectionCursor extends WrappedCursor {
    public static final String[] PROJECTION = {"apn", "type", "mmsc", "mmsproxy", "mmsport"};

    public ApnProjectionCursor(Cursor cursor) {
        super(cursor);
    }
}
