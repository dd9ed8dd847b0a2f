package com.qualezo.lib;

/**
 * Checked exception the library's own failures derive from; carries a message and an optional cause.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
