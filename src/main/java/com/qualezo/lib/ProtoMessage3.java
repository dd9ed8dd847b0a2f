package com.qualezo.lib;

/**
 * Base of the small generated-style messages: each subclass writes its fields with
 * {@link CodedOutput3}, reads them from {@link CodedInput} and reports its encoded size through
 * one of the size methods (getSerializedSize, computeSerializedSize or computeSize).
 */
public abstract class ProtoMessage3 {
    /** Size from the last getSerializedSize call; -1 until computed. */
    public volatile int cachedSize = -1;

    /** Size of the fields; a message that declares none encodes to zero bytes. */
    public int computeSize() {
        return 0;
    }

    public int computeSerializedSize() {
        return computeSize();
    }

    /** Computes the encoded size and remembers it in cachedSize. */
    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    public int getCachedSize() {
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    /** A field-by-field copy; subclasses that can be copied implement Cloneable. */
    public ProtoMessage3 copy() throws CloneNotSupportedException {
        return (ProtoMessage3) super.clone();
    }

    public abstract void writeTo(CodedOutput3 output) throws CodedOutput3.OutputException;

    /** Reads fields until the input (or the current limit) ends, merging them into this. */
    public abstract ProtoMessage3 mergeFrom(CodedInput input);

    public static byte[] toByteArray(ProtoMessage3 msg) {
        byte[] result = new byte[msg.getSerializedSize()];
        CodedOutput3 output = CodedOutput3.newInstance(result);
        try {
            msg.writeTo(output);
        } catch (CodedOutput3.OutputException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        output.checkNoSpaceLeft();
        return result;
    }

    /** Merges the encoded bytes into msg and returns it. */
    public static <T extends ProtoMessage3> T mergeFrom(T msg, byte[] data) throws ProtocolParseException {
        return mergeFrom(msg, data, 0, data.length);
    }

    public static <T extends ProtoMessage3> T mergeFrom(T msg, byte[] data, int off, int len) throws ProtocolParseException {
        try {
            CodedInput input = CodedInput.newInstance(data, off, len);
            msg.mergeFrom(input);
            input.checkLastTagWas(0);
            return msg;
        } catch (CodedInput.ParseError e) {
            throw e.getParseException();
        }
    }
}
