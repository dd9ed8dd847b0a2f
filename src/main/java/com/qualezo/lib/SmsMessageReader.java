package com.qualezo.lib;

import android.database.Cursor;

/**
 * Reads the SMS provider row a cursor is on. Implementations read by the positions of their own
 * projection; the locked and read flags fall back on the "locked" and "read" columns by name.
 */
public interface SmsMessageReader extends Cursor {
    long getId();

    String getText();

    /** @return the message box type, see {@link SmsColumns} MESSAGE_TYPE_* */
    int getType();

    long getDate();

    long getDateSent();

    String getServiceCenter();

    /** @return the subscription id, -1 when unknown */
    int getSubscriptionId();

    /** @return 1 when the message is locked */
    default int getLockedFlag() {
        return getInt(getColumnIndexOrThrow(SmsColumns.LOCKED));
    }

    /** @return 1 when the message has been read */
    default int getReadFlag() {
        return getInt(getColumnIndexOrThrow(SmsColumns.READ));
    }
}
