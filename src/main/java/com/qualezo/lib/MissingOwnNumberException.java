package com.qualezo.lib;

/**
 * MMS transaction failure: no own phone number is known for building an MMS. MmsRetryHandler picks its handling by this type.
 */
public class MissingOwnNumberException extends ConfigException {
    public MissingOwnNumberException() {
        super("No own phone number is known for building an MMS");
    }

    public MissingOwnNumberException(String message) {
        super(message);
    }
}
