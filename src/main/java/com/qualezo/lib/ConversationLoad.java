package com.qualezo.lib;

/**
 * The participants of a conversation screen and the thread they were stored under, handed to the
 * background resolve that runs when the conversation is reloaded.
 */
public final class ConversationLoad {
    /** The stored thread id, or -100 when the participants have no thread yet. */
    public final long conversationId;
    public final RecipientList participants;

    public ConversationLoad(long conversationId, RecipientList participants) {
        this.conversationId = conversationId;
        this.participants = participants;
    }

    @Override
    public String toString() {
        return "ConversationLoad[conversationId=" + conversationId + ",participants=" + participants + "]";
    }
}
