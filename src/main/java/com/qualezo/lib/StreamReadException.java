package com.qualezo.lib;

/**
 * Thrown when reading the stream behind a data source fails.
 */
public class StreamReadException extends SourceIoException {
    public StreamReadException(String message) {
        super(message);
    }

    public StreamReadException(Throwable cause) {
        super(cause);
    }
}
