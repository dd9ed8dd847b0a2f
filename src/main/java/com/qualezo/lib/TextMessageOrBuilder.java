package com.qualezo.lib;

/**
 * The read side that {@link TextMessage} and its Builder share. The message has no getters of its own;
 * like {@link MessageLite2}, the type is the whole content.
 */
public interface TextMessageOrBuilder {
}
