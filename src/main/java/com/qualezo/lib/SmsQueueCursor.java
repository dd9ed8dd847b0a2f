package com.qualezo.lib;

import android.database.Cursor;

/**
 * The SMS send queue as {@link MessageStore} reads it; see {@link SendQueueCursor} for the
 * columns.
 */
public class SmsQueueCursor extends SendQueueCursor {
    public SmsQueueCursor(Cursor cursor) {
        super(cursor);
    }
}
