package com.qualezo.lib;

/** A screen part that belongs to one conversation and names its recipients. */
public interface ConversationProvider {
    RecipientList getConversation();
}
