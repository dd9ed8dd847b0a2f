package com.qualezo.lib;

/**
 * Thrown when writing a message to a coded output buffer runs out of space.
 */
public class OutputException extends OutputBufferException {
    public OutputException(int position, int limit) {
        super(position, limit);
    }

    public OutputException(String message) {
        super(message);
    }
}
