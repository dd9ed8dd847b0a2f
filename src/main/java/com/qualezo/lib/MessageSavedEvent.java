package com.qualezo.lib;

/** Posted on the app bus after a message was stored: its id and its conversation's recipients. */
public class MessageSavedEvent extends BaseEvent {
    public final long messageId;
    public final RecipientList recipients;

    public MessageSavedEvent(long messageId, RecipientList recipients) {
        this.messageId = messageId;
        this.recipients = recipients;
    }
}
