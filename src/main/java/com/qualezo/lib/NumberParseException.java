package com.qualezo.lib;

/**
 * Thrown when a text cannot be read as a phone number; the message says why.
 */
public class NumberParseException extends Exception {
    public NumberParseException(String message) {
        super(message);
    }
}
