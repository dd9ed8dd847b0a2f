package com.qualezo.lib;

/**
 * Declares no methods; the type parameter is its only content.
 */
public interface MessageLite2<MessageType> {
}
