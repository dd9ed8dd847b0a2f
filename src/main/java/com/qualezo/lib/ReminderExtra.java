package com.qualezo.lib;

/**
 * The extra block of {@link ReminderProto} (its field 6). The app reads none of its fields, so it
 * keeps them encoded as read and writes them back unchanged.
 */
public final class ReminderExtra extends OpaqueProtoMessage {
}
