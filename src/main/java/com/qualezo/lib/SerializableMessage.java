package com.qualezo.lib;

public interface SerializableMessage extends MessageBase {
    void connect(CodedOutput output) throws CodedOutput.WriteException;

    CopyableMessage getState();

    int getCount();

    ImmutableBytes getConfig();

    CopyableMessage getSnapshot();
}
