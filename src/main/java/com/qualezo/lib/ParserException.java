package com.qualezo.lib;

/**
 * Thrown by a {@link StreamParser} when the input is not in a form it can read.
 */
public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
