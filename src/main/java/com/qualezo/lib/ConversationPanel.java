package com.qualezo.lib;

/**
 * The header part of a conversation screen (title bar of the full screen, action bar of the quick
 * reply popup), which shows who the conversation is with.
 */
public interface ConversationPanel {
    /** An inactive panel ignores input (it is inactive while a new message's recipients are picked). */
    void setActive(boolean active);

    /** Shows the conversation with this id (-100 when not stored yet) and these recipients. */
    void update(long conversationId, RecipientList participants);

    /** Re-reads settings such as colours and names. */
    void refresh();
}
