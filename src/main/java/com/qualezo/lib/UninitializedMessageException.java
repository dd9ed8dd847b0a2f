package com.qualezo.lib;

/**
 * Thrown when a message is built while some of its required fields are not set.
 */
public class UninitializedMessageException extends RuntimeException {
    public final Object unfinished;

    public UninitializedMessageException(Object message) {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
        this.unfinished = message;
    }
}
