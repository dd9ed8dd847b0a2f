package com.qualezo.lib;

/**
 * A conversation as the parts of its screen see it: its recipients and ids, the input state
 * (keyboard, plus panel, recipient picking) and the actions on them.
 */
public interface ComposeBase {
    RecipientList getRecipients();

    RecipientList getConversation();

    boolean hasParticipants();

    /** The stored thread id, -100 while there is none. */
    long getConversationId();

    /** The stored thread id, -1 while there is none. */
    long getExistingConversationId();

    LazyWrapper getConversationState();

    SendAreaPresenter getSendArea();

    VoiceRecorder getVoiceRecorder();

    /** Whether typing goes to the send field right now. */
    boolean isInputActive();

    boolean isKeyboardMode();

    /** Whether the send area may be used (no recipient picking, no message selection). */
    boolean isComposeEnabled();

    boolean isInSelectionMode();

    void clearMessageSelection();

    void focusInput();

    void showKeyboard();

    void onInputClicked();

    /** Opens the plus panel, or closes it when open. */
    void togglePanel();

    void onRecipientsDone();

    void updateRecipientEditor();

    /** Reads the conversation's names and thread again in the background. */
    void reloadConversation();
}
