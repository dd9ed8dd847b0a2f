package com.qualezo.lib;

import android.database.Cursor;

/**
 * MMS queue rows; see {@link QueueEntryCursor} for the columns.
 */
public class MmsQueueCursor extends QueueEntryCursor {
    public MmsQueueCursor(Cursor rows, FileCache2 fileStore) {
        super(rows, fileStore);
    }
}
