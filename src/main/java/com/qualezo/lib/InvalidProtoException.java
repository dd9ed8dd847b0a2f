package com.qualezo.lib;

import java.io.IOException;

/**
 * Thrown when a cache-entry protocol message can not be parsed.
 */
public class InvalidProtoException extends IOException {
    public InvalidProtoException(String message) {
        super(message);
    }
}
