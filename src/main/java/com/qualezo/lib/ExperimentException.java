package com.qualezo.lib;

/**
 * An experiment update that could not be carried out: the analytics storage is missing, or an
 * experiment description lacks a field or holds one that cannot be read.
 */
public class ExperimentException extends Exception {
    public ExperimentException(String message) {
        super(message);
    }

    public ExperimentException(String message, Exception cause) {
        super(message, cause);
    }
}
