package com.qualezo.lib;

/**
 * Thrown by {@link Loadable#reload()} when the content can not be loaded again.
 */
public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }

    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
