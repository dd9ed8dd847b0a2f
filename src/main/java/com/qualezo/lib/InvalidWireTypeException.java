package com.qualezo.lib;

/**
 * Thrown when a protocol message tag carries a wire type that is not defined.
 */
public class InvalidWireTypeException extends InvalidProtocolException {
    public InvalidWireTypeException(String message) {
        super(message);
    }
}
