package com.qualezo.lib;

/**
 * The send delay (undo send) as the send area sees it: when the user started the send, and the
 * message still waiting for its delay to end.
 */
public interface SendListener {
    /** When the current send was started, the start of its delay. */
    long getSendStartTime();

    /** Whether a message of this conversation is waiting out its send delay. */
    boolean isSendPending();

    /** The waiting message, or null. */
    ScheduledMessage getPendingMessage();
}
