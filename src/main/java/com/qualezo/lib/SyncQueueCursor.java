package com.qualezo.lib;

import android.database.Cursor;

/** The whole sync queue in the order the commands were queued (see MessageStore.getSyncQueue). */
public class SyncQueueCursor extends QueueCursor {

    public SyncQueueCursor(Cursor cursor) {
        super(cursor);
    }
}
