package com.qualezo.lib;

import android.database.Cursor;

/**
 * Rows of the SMS send queue joined with their message and conversation, in the column order of
 * {@link MessageStore#querySmsQueue}: 0 queue id, 1 message id, 2 text, 3 delivery info,
 * 4 participants, 5 conversation id, 6 sent-sound state, 7 queue time, 8 subscription id.
 */
public class SendQueueCursor extends CursorWrapper implements SendQueueEntry {
    public static final int QUEUE_ID = 0;
    public static final int MESSAGE_ID = 1;
    public static final int TEXT = 2;
    public static final int DELIVERY_INFO = 3;
    public static final int PARTICIPANTS = 4;
    public static final int CONVO_ID = 5;
    public static final int SOUND_STATE = 6;
    public static final int TIMESTAMP = 7;
    public static final int SUB_ID = 8;

    public SendQueueCursor(Cursor cursor) {
        super(cursor);
    }

    public long getQueueId() {
        return getLong(QUEUE_ID);
    }

    /** @return the sent-sound state: 0 played or none, 1 play on the sent report, 2 play when handed off */
    public int getSoundState() {
        return getInt(SOUND_STATE);
    }

    @Override
    public Item getItem() {
        Item item = new Item();
        item.queueId = getLong(QUEUE_ID);
        item.messageId = getLong(MESSAGE_ID);
        item.rawText = getString(TEXT);
        item.participants = getProto(PARTICIPANTS);
        item.convoId = getLong(CONVO_ID);
        item.timestamp = getLong(TIMESTAMP);
        item.subId = isNull(SUB_ID) ? -1 : getInt(SUB_ID);
        item.direction = 1;
        item.kind = 0;
        return item;
    }

    @Override
    public SlotList getSlots(int column) {
        return getProtoList(column);
    }
}
