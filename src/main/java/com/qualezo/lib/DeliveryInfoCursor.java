package com.qualezo.lib;

import android.database.Cursor;

/**
 * The message rows of one send-queue entry, as {@link MessageStore#getDeliveryInfo} selects them:
 * 0 message id, 1 convo id, 2 encoded delivery attempts.
 */
public class DeliveryInfoCursor extends PrimaryCursor {
    /**
     * The queue id the rows were selected by. Delivery info is written back by queue id
     * ({@link MessageStore#updateDeliveryInfo}), so this is the key the caller updates with.
     */
    public final long messageId;

    public DeliveryInfoCursor(Cursor cursor, long queueId) {
        super(cursor);
        this.messageId = queueId;
    }

    public long getConvoId() {
        return getLong(1);
    }

    /** The delivery attempts of the row; empty when none were stored. */
    public SlotList getAttempts() {
        return getProtoList(2);
    }
}
