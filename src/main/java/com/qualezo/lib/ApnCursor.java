/*
 * Wraps a Cursor in WrappedCursor without adding anything to the base.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class ApnCursor extends WrappedCursor {
    public ApnCursor(Cursor cursor) {
        super(cursor);
    }
}
