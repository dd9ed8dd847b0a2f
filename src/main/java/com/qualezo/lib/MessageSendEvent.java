package com.qualezo.lib;

/**
 * Posted on the app bus when an SMS has been queued for sending.
 */
public class MessageSendEvent {
    public final Item message;

    public MessageSendEvent(Item message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return DebugText.objectId(this) + "[" + message + "]";
    }
}
