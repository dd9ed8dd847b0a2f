package com.qualezo.lib;

/**
 * Posted on the app bus when an MMS has been queued for sending.
 */
public class SendStartedEvent {
    public final Item message;

    public SendStartedEvent(Item message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return DebugText.objectId(this) + "[" + message + "]";
    }
}
