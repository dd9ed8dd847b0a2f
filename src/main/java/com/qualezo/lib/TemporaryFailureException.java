package com.qualezo.lib;

/**
 * MMS transaction failure: the carrier reported a temporary failure. MmsRetryHandler picks its handling by this type.
 */
public class TemporaryFailureException extends ConfigException {
    public TemporaryFailureException() {
        super("The carrier reported a temporary failure");
    }

    public TemporaryFailureException(String message) {
        super(message);
    }
}
