package com.qualezo.lib;

import android.database.Cursor;

/**
 * Rows of id_map, which links the app's messages to the system provider's: 0 id, 1 kind (0 SMS,
 * 1 MMS), 2 our conversation id, 3 our message id, 4 the provider's id, 5 queue id.
 */
public class MessageCursor3 extends PrimaryCursor {

    public MessageCursor3(Cursor cursor) {
        super(cursor);
    }

    public int getKind() {
        return getInt(1);
    }

    public long getOurConvoId() {
        return getLong(2);
    }

    public long getOurId() {
        return getLong(3);
    }

    /** The provider's id, or null when the row has none. */
    public Long getExternalId() {
        return isNull(4) ? null : getLong(4);
    }

    public long getQueueId() {
        return getLong(5);
    }
}
