package com.qualezo.lib;

/**
 * The error of a failed MMS send, shown to the user and kept with the message.
 */
public class SendError extends FailureReason {
    public SendError(Source source, int status, String text) {
        super(source, status, text);
    }

    /** An error that only has a text. */
    public static SendError fromMessage(String text) {
        return new SendError(Source.MESSAGE, 0, text);
    }
}
