package com.qualezo.lib;

import android.database.Cursor;

/**
 * Rows of sync_queue, each one queued {@link SyncCommand}: 0 id, 1 command, 2 target (message or
 * conversation) id, 3 participants, 4 include locked messages.
 */
public class QueueCursor extends PrimaryCursor implements SyncCommand {

    public QueueCursor(Cursor cursor) {
        super(cursor);
    }

    public String getCommand() {
        return getString(1);
    }

    public long getTargetId() {
        return getLong(2);
    }

    @Override
    public long getMessageId() {
        return getTargetId();
    }

    /** The conversation's recipients stored with the command, or null when none were. */
    public RecipientList getRecipients() {
        return isNull(3) ? null : Logger2.<RecipientList>fromBytes(getBlob(3));
    }

    public boolean includeLocked() {
        return getBoolean(4);
    }
}
