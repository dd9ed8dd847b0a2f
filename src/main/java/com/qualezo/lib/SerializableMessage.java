/*
 * Declares a message that writes itself to a CodedOutput3 and exposes accessors for its state,
 * snapshot, count and config.
 */
package com.qualezo.lib;

public interface SerializableMessage extends MessageBase {
    void connect(CodedOutput3 output) throws CodedOutput3.WriteException;

    CopyableMessage getState();

    int getCount();

    ImmutableBytes getConfig();

    CopyableMessage getSnapshot();
}
