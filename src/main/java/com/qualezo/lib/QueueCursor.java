package com.qualezo.lib;

import android.database.Cursor;
import android.database.MatrixCursor;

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

    /**
     * The current row copied into a cursor of its own, positioned on it, so the command keeps its
     * values after this cursor moves on or is closed (queued commands run on other threads).
     */
    public QueueCursor snapshot() {
        String[] names = cursor.getColumnNames();
        Object[] row = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    row[i] = null;
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    row[i] = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row[i] = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row[i] = cursor.getBlob(i);
                    break;
                default:
                    row[i] = cursor.getString(i);
                    break;
            }
        }
        MatrixCursor copy = new MatrixCursor(names, 1);
        copy.addRow(row);
        copy.moveToFirst();
        return new QueueCursor(copy);
    }
}
