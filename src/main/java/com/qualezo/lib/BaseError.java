package com.qualezo.lib;

/**
 * Unchecked failure the library's own errors derive from; carries a message, a cause or both.
 */
public class BaseError extends RuntimeException {
    public BaseError(String message) {
        super(message);
    }

    public BaseError(Throwable cause) {
        super(cause);
    }

    public BaseError(String message, Throwable cause) {
        super(message, cause);
    }
}
