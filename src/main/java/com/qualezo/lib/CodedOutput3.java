package com.qualezo.lib;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes protocol buffer wire format into a fixed byte array for the ProtoMessage3 messages, and
 * computes the sizes that the messages' size methods add up.
 */
public final class CodedOutput3 {
    /** Thrown when a write does not fit in the remaining space. */
    public static class OutputException extends IOException {
        public OutputException(String message) {
            super(message);
        }
    }

    /**
     * The out-of-space failure every field write reports; writeMessage reports it as the broader
     * OutputException, which a nested message's writeTo declares.
     */
    public static class WriteException extends OutputException {
        public WriteException(int position, int limit) {
            super("CodedOutputStream was writing to a flat byte array and ran out of space (pos "
                    + position + " limit " + limit + ").");
        }
    }

    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final byte[] buffer;
    private final int start;
    private final int limit;
    private int position;

    private CodedOutput3(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.start = offset;
        this.position = offset;
        this.limit = offset + length;
    }

    public static CodedOutput3 newInstance(byte[] flatArray) {
        return newInstance(flatArray, 0, flatArray.length);
    }

    public static CodedOutput3 newInstance(byte[] flatArray, int offset, int length) {
        return new CodedOutput3(flatArray, offset, length);
    }

    public void writeInt32(int fieldNumber, int value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeInt32NoTag(value);
    }

    public void writeInt(int fieldNumber, int value) throws WriteException {
        writeInt32(fieldNumber, value);
    }

    public void writeInt64(int fieldNumber, long value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeLong(int fieldNumber, long value) throws WriteException {
        writeInt64(fieldNumber, value);
    }

    public void writeBool(int fieldNumber, boolean value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeBytes(int fieldNumber, byte[] value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.length);
        writeRawBytes(value);
    }

    public void writeMessage(int fieldNumber, ProtoMessage3 value) throws OutputException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    public void writeTag(int fieldNumber, int wireType) throws WriteException {
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    /** Negative values are sign-extended to ten bytes, as int64 would be. */
    public void writeInt32NoTag(int value) throws WriteException {
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public void writeRawByte(int value) throws WriteException {
        if (position == limit) {
            throw new WriteException(position - start, limit - start);
        }
        buffer[position++] = (byte) value;
    }

    public void writeRawBytes(byte[] value) throws WriteException {
        if (limit - position < value.length) {
            throw new WriteException(position - start, limit - start);
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    public void writeRawVarint32(int value) throws WriteException {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    public void writeRawVarint64(long value) throws WriteException {
        while ((value & ~0x7FL) != 0) {
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public int spaceLeft() {
        return limit - position;
    }

    /** Fails when the array was sized bigger than what was written (a size/write mismatch). */
    public void checkNoSpaceLeft() {
        if (spaceLeft() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public static int computeTagSize(int fieldNumber) {
        return computeRawVarint32Size(fieldNumber << 3);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + (value >= 0 ? computeRawVarint32Size(value) : 10);
    }

    public static int computeIntSize(int fieldNumber, int value) {
        return computeInt32Size(fieldNumber, value);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    public static int computeLongSize(int fieldNumber, long value) {
        return computeInt64Size(fieldNumber, value);
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    public static int computeBytesSize(int fieldNumber, byte[] value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value.length) + value.length;
    }

    public static int computeMessageSize(int fieldNumber, ProtoMessage3 value) {
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    public static int computeRawVarint32Size(int value) {
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    public static int computeRawVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
