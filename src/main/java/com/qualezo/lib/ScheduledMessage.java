package com.qualezo.lib;

import java.util.Date;

/**
 * A message waiting to be sent: either held back by the send delay (undo-send), or scheduled for a
 * time. It carries the plain text and the text with its signature ({@code wsig}).
 */
public class ScheduledMessage {
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENT = 1;

    /**
     * End of the send delay, a wall-clock time in milliseconds (SendAreaPresenter.sendMessage adds
     * the delay to the send's start); 0 for none.
     */
    public long delay;
    public long delayStart;
    public long conversationId;
    public RecipientList recipient;
    public CharSequence text;
    /** The text with the signature appended, which is what gets sent. */
    public CharSequence wsig;
    /** The chosen send time for a scheduled message; 0 for none. */
    public long whenToSend;
    public int subId;
    public int state = STATE_PENDING;

    /** Row id and kind (0 SMS, 1 MMS) of a scheduled message read from the database. */
    public long id;
    public int type;
    /** When the message is due. */
    public long sendTime;

    public ScheduledMessage() {
    }

    public ScheduledMessage(long delay, long delayStart, long conversationId, RecipientList recipient,
                            CharSequence text, CharSequence wsig, long whenToSend, int subId) {
        this.delay = delay;
        this.delayStart = delayStart;
        this.conversationId = conversationId;
        this.recipient = recipient;
        this.text = text;
        this.wsig = wsig;
        this.whenToSend = whenToSend;
        this.subId = subId;
        this.sendTime = getSendTime();
    }

    public long getConversationId() {
        return conversationId;
    }

    /** The scheduled time when there is one, else the end of the send delay. */
    public long getSendTime() {
        if (whenToSend != 0) {
            return whenToSend;
        }
        if (delay != 0) {
            return delay;
        }
        return sendTime;
    }

    /** Sets the message's send time and completes the continuation with the message. */
    @SuppressWarnings("unchecked")
    public static void applySchedule(ScheduledMessage message, Date time, Continuation continuation) {
        message.whenToSend = time.getTime();
        message.sendTime = message.whenToSend;
        continuation.trySetResult(message);
    }

    @Override
    public String toString() {
        return "ScheduledMessage{convo=" + conversationId + ", sendTime=" + getSendTime() + ", state=" + state + "}";
    }
}
