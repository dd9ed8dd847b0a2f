package com.qualezo.lib;

import android.database.Cursor;

/**
 * A row of the system's MMS table (content://mms), read with {@link #PROJECTION}; the MMS sibling
 * of {@link SmsMessageCursor}.
 */
public class MmsMessageCursor extends CursorWrapper {

    public final TelephonyMessageStore store;

    /**
     * The columns, in this order: id, date (seconds), box, locked, MMS message id, subject,
     * subscription id, read, thread id. The wrapped cursor must be queried with it.
     */
    public static final String[] PROJECTION = {
            "_id",
            "date",
            "msg_box",
            "locked",
            "m_id",
            "sub",
            "sub_id",
            "read",
            "thread_id",
    };

    public MmsMessageCursor(TelephonyMessageStore store, Cursor wrappedCursor) {
        super(wrappedCursor);
        this.store = store;
    }
}
