package com.qualezo.lib;

/**
 * MMS transaction failure: no connection to the MMSC could be set up (no network, or mobile data
 * could not be brought up). MmsRetryHandler picks its handling by the subclass.
 */
public class Base extends ConfigException {
    public Base() {
        super();
    }

    public Base(String message) {
        super(message);
    }
}
