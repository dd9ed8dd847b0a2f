package com.qualezo.lib;

import android.database.Cursor;

/**
 * Threads of the system's SMS/MMS provider ("content://mms-sms/conversations?simple=true"),
 * read with {@link #PROJECTION}: 0 thread id, 1 date, 2 message count, 3 recipient ids (space
 * separated canonical-address ids), 4 snippet, 5 read.
 */
public class ConversationCursor extends CursorHolder {

    public static final String[] PROJECTION = new String[] {
            "_id",
            "date",
            "message_count",
            "recipient_ids",
            "snippet",
            "read",
    };

    public ConversationCursor(Cursor cursor) {
        super(cursor);
    }

    public long getThreadId() {
        return getLong(0);
    }

    public long getDate() {
        return getLong(1);
    }

    public int getMessageCount() {
        return getInt(2);
    }

    public String getRecipientIds() {
        return getString(3);
    }

    public String getSnippet() {
        return getString(4);
    }

    public boolean isRead() {
        return getInt(5) != 0;
    }
}
