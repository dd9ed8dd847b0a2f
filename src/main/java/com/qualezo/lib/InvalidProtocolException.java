package com.qualezo.lib;

import java.io.IOException;

/**
 * Thrown when protocol message input is malformed or truncated.
 */
public class InvalidProtocolException extends IOException {
    public InvalidProtocolException(String message) {
        super(message);
    }
}
