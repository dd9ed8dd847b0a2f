package com.qualezo.lib;

import java.io.IOException;

/**
 * Thrown when a {@link DataSource2} can not open, read or close its data.
 */
public class SourceIoException extends IOException {
    public SourceIoException(String message) {
        super(message);
    }

    public SourceIoException(Throwable cause) {
        super(cause);
    }

    public SourceIoException(String message, Throwable cause) {
        super(message, cause);
    }
}
