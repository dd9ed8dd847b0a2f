package com.qualezo.lib;

import java.io.IOException;

/**
 * Thrown when a message does not fit in the remaining space of its output buffer.
 */
public class OutputBufferException extends IOException {
    public OutputBufferException(int position, int limit) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space (pos " + position + " limit " + limit + ").");
    }

    public OutputBufferException(String message) {
        super(message);
    }
}
