package com.qualezo.lib;

/**
 * MMS transaction failure: retrieving an MMS timed out. MmsRetryHandler picks its handling by this type.
 */
public class RetrieveTimeoutException extends ConfigException {
    public RetrieveTimeoutException() {
        super("Retrieving an MMS timed out");
    }

    public RetrieveTimeoutException(String message) {
        super(message);
    }
}
