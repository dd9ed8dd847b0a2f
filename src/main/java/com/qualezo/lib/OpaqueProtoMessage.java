package com.qualezo.lib;

/**
 * A message whose fields the app reads none of: it keeps them encoded as read and writes them back
 * unchanged, so a read-modify-write of the enclosing message does not lose them.
 */
public abstract class OpaqueProtoMessage extends ProtoMessage3 {
    /** The encoded fields, tags included. */
    public byte[] fields = UnknownFieldHelper.EMPTY_BYTES;

    protected OpaqueProtoMessage() {
        cachedSize = -1;
    }

    @Override
    public int computeSerializedSize() {
        return fields.length;
    }

    @Override
    public void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException {
        output.writeRawBytes(fields);
    }

    @Override
    public ProtoMessage3 mergeFrom(CodedInput input) {
        fields = UnknownFieldHelper.readAllFields(input, fields);
        return this;
    }
}
