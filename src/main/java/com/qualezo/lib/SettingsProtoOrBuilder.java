package com.qualezo.lib;

/**
 * The read side that {@link SettingsProto} and its Builder share. Like
 * {@link ProtoMessageOrBuilder}, the message reads its fields directly, so the type is the whole
 * content.
 */
public interface SettingsProtoOrBuilder {
}
