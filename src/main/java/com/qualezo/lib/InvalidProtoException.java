package com.qualezo.lib;

/**
 * Thrown when a cache-entry protocol message can not be parsed. It is an
 * {@link InvalidProtocolException}, so {@link FieldSet2#parseFrom} reports it like any other parse
 * error.
 */
public class InvalidProtoException extends InvalidProtocolException {
    public InvalidProtoException(String message) {
        super(message);
    }
}
