package com.qualezo.lib;

/**
 * Field 17 of ProtoMessage2. The app reads none of its fields, so it keeps them encoded as read and writes them back
 * unchanged: a read-modify-write of the enclosing message does not lose them.
 */
public final class SupplementaryConfig extends ProtoMessage3 {
    private static final SupplementaryConfig[] EMPTY_ARRAY = new SupplementaryConfig[0];

    /** The encoded fields, tags included. */
    public byte[] fields = UnknownFieldHelper.EMPTY_BYTES;

    public SupplementaryConfig() {
        cachedSize = -1;
    }

    public static SupplementaryConfig[] emptyArray() {
        return EMPTY_ARRAY;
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
