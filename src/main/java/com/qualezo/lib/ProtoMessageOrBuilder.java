package com.qualezo.lib;

/**
 * The read side that {@link CacheEntryProto} and its Builder share. Like
 * {@link TextMessageOrBuilder}, the message reads its fields directly, so the type is the whole
 * content.
 */
public interface ProtoMessageOrBuilder {
}
