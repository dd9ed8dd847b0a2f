package com.qualezo.lib;

import android.database.Cursor;

/**
 * Base of the typed cursors over the app's own tables: a {@link CursorWrapper} (null becomes an
 * empty cursor) whose subclasses add readers for their columns.
 */
public class BaseCursorWrapper extends CursorWrapper {

    public BaseCursorWrapper(Cursor cursor) {
        super(cursor);
    }
}
