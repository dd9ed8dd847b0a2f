package com.qualezo.lib;

import android.database.Cursor;

/**
 * MMS queue rows; see {@link QueueEntryCursor} for the columns.
 */
public class QueueRowCursor extends QueueEntryCursor {
    public QueueRowCursor(Cursor rows, FileCache2 fileStore) {
        super(rows, fileStore);
    }
}
