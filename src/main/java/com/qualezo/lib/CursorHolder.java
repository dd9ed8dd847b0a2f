/*
 * Wraps a Cursor in CursorWrapper and adds no behavior of its own.
 */
package com.qualezo.lib;

import android.database.Cursor;

public class CursorHolder extends CursorWrapper
{
    public CursorHolder(Cursor cursor) {
        super(cursor);
    }
}
