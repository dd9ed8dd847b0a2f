package com.qualezo.lib;

/**
 * MMS transaction failure: retrieving an MMS failed transiently and may be retried. MmsRetryHandler picks its handling by this type.
 */
public class TransientRetrieveException extends ConfigException {
    public TransientRetrieveException() {
        super("Retrieving an MMS failed transiently and may be retried");
    }

    public TransientRetrieveException(String message) {
        super(message);
    }
}
