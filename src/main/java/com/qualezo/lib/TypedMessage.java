package com.qualezo.lib;

/**
 * Marker bound to a message type.
 */
public interface TypedMessage<MessageType> {
}
