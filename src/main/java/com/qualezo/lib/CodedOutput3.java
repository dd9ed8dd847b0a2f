/*
 * Writes protocol buffer wire format into a region of a caller's byte array and gives the byte
 * counts those writes will take. Each tagged write puts a varint tag of field number and wire
 * type, then the value. The static compute and size methods mirror the write methods byte for
 * byte, so a caller can size the array from them, write, and then confirm with checkNoSpaceLeft
 * that nothing is left over. Nested messages are written by writing the length from
 * getSerializedSize and then calling the message's writeTo on this same output, so the two must
 * agree.
 */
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
        /**
         * Both numbers are counted from the start of the region, not from index 0 of the array:
         * with offset 10 and length 5, a full region reports pos 5 limit 5.
         */
        public WriteException(int position, int limit) {
            super("CodedOutputStream was writing to a flat byte array and ran out of space (pos "
                    + position + " limit " + limit + ").");
        }
    }

    /**
     * These values fill the low three bits of every tag.
     */
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_FIXED64 = 1;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;
    private static final int WIRETYPE_FIXED32 = 5;

    /** The field writer over this output, which nested messages and groups are written through. */
    public FieldWriter writer;

    /**
     * The region is buffer[start, limit); position is the next index to write and only moves
     * forward. The array is kept as given, so bytes land directly in the caller's array.
     */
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

    /**
     * A negative value is written as ten bytes, as writeInt32NoTag explains, so computeInt32Size
     * must be used to size it.
     */
    public void writeInt32(int fieldNumber, int value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeInt32NoTag(value);
    }

    public void writeInt(int fieldNumber, int value) throws WriteException {
        writeInt32(fieldNumber, value);
    }

    /**
     * writeUInt64 delegates here because an unsigned 64-bit value has the same varint bytes as the
     * long's bit pattern.
     */
    public void writeInt64(int fieldNumber, long value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    public void writeLong(int fieldNumber, long value) throws WriteException {
        writeInt64(fieldNumber, value);
    }

    /**
     * Always one byte after the tag, matching computeBoolSize.
     */
    public void writeBool(int fieldNumber, boolean value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawByte(value ? 1 : 0);
    }

    /**
     * The length prefix counts UTF-8 bytes, not chars: "é" is one char but writes a prefix of 2
     * and two bytes.
     */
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

    /**
     * Declares the broader OutputException because value.writeTo does. If getSerializedSize
     * differs from what writeTo writes, the prefix no longer matches and the rest of the output is
     * misread or the space check fails.
     */
    public void writeMessage(int fieldNumber, ProtoMessage3 value) throws OutputException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    /**
     * The value is treated as unsigned: a negative int takes five bytes here, where writeInt32
     * takes ten.
     */
    public void writeUInt32(int fieldNumber, int value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeRawVarint32(value);
    }

    public void writeUInt64(int fieldNumber, long value) throws WriteException {
        writeInt64(fieldNumber, value);
    }

    public void writeSInt32(int fieldNumber, int value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeSInt32NoTag(value);
    }

    public void writeSInt64(int fieldNumber, long value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_VARINT);
        writeSInt64NoTag(value);
    }

    public void writeFixed32(int fieldNumber, int value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_FIXED32);
        writeRawFixed32(value);
    }

    public void writeFixed64(int fieldNumber, long value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_FIXED64);
        writeRawFixed64(value);
    }

    /**
     * floatToRawIntBits keeps a NaN's bit pattern as it is instead of folding it into one
     * canonical NaN.
     */
    public void writeFloat(int fieldNumber, float value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_FIXED32);
        writeFloatNoTag(value);
    }

    public void writeDouble(int fieldNumber, double value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_FIXED64);
        writeDoubleNoTag(value);
    }

    public void writeBytes(int fieldNumber, ImmutableBytes value) throws WriteException {
        writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
        writeBytesNoTag(value);
    }

    /**
     * Each byte is checked for space on its own, so running out midway leaves the prefix and some
     * bytes already written.
     */
    public void writeBytesNoTag(ImmutableBytes value) throws WriteException {
        int size = value.size();
        writeRawVarint32(size);
        for (int i = 0; i < size; i++) {
            writeRawByte(value.byteAt(i));
        }
    }

    public void writeStringNoTag(String value) throws WriteException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeMessageNoTag(ProtoMessage3 value) throws OutputException {
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    public void writeFloatNoTag(float value) throws WriteException {
        writeRawFixed32(Float.floatToRawIntBits(value));
    }

    public void writeDoubleNoTag(double value) throws WriteException {
        writeRawFixed64(Double.doubleToRawLongBits(value));
    }

    /** ZigZag: small magnitudes of either sign take few bytes (0, -1, 1, -2 give 0, 1, 2, 3). */
    public void writeSInt32NoTag(int value) throws WriteException {
        // value >> 31 is all ones for a negative value and zero otherwise, so the XOR flips the
        // shifted bits only for negatives: -3 gives -6 ^ -1 = 5.
        writeRawVarint32((value << 1) ^ (value >> 31));
    }

    public void writeSInt64NoTag(long value) throws WriteException {
        writeRawVarint64((value << 1) ^ (value >> 63));
    }

    /** Little-endian, four bytes. */
    public void writeRawFixed32(int value) throws WriteException {
        // writeRawByte's cast keeps only the low eight bits of each shift, so 0x01020304 is
        // written as 04 03 02 01.
        for (int i = 0; i < 4; i++) {
            writeRawByte(value >>> (8 * i));
        }
    }

    /** Little-endian, eight bytes. */
    public void writeRawFixed64(long value) throws WriteException {
        for (int i = 0; i < 8; i++) {
            writeRawByte((int) (value >>> (8 * i)));
        }
    }

    public void writeTag(int fieldNumber, int wireType) throws WriteException {
        // Field 1 with wire type 2 is the single byte 0x0A; field 16 with wire type 0 is 128,
        // which takes two bytes, 0x80 0x01.
        writeRawVarint32((fieldNumber << 3) | wireType);
    }

    /** Negative values are sign-extended to ten bytes, as int64 would be. */
    public void writeInt32NoTag(int value) throws WriteException {
        // Widening to long sign-extends, so the high bits are set and writeRawVarint64 runs to its
        // full ten bytes, the count computeInt32Size and sizeOfInt32 assume.
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            writeRawVarint64(value);
        }
    }

    public void writeRawByte(int value) throws WriteException {
        // A failure here leaves any earlier bytes of the same multi-byte write in place with
        // position advanced past them.
        if (position == limit) {
            throw new WriteException(position - start, limit - start);
        }
        buffer[position++] = (byte) value;
    }

    public void writeRawBytes(byte[] value) throws WriteException {
        // Unlike the byte-by-byte writes, this checks the whole length first, so a failure writes
        // none of the array.
        if (limit - position < value.length) {
            throw new WriteException(position - start, limit - start);
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    public void writeRawVarint32(int value) throws WriteException {
        // Seven bits per byte, lowest group first, with the high bit marking that more follow: 300
        // becomes 0xAC 0x02. The unsigned shift makes a negative int end after five bytes.
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    public void writeRawVarint64(long value) throws WriteException {
        // A negative long keeps its top bit through the shifts and so always takes ten bytes.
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
        // Only meaningful when the region was sized exactly from the compute methods; writing less
        // than that sum trips it.
        if (spaceLeft() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public static int computeTagSize(int fieldNumber) {
        // The wire type only fills the low three bits, which never change the varint length, so
        // zero stands in for every wire type here.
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

    /**
     * The value is not read: true and false both take one byte.
     */
    public static int computeBoolSize(int fieldNumber, boolean value) {
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        // The string is encoded here and again by writeString, so the UTF-8 work is done twice per
        // field.
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    public static int computeBytesSize(int fieldNumber, byte[] value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value.length) + value.length;
    }

    /**
     * getSerializedSize is called here and again when writeMessage writes the prefix; both calls
     * must return the same number.
     */
    public static int computeMessageSize(int fieldNumber, ProtoMessage3 value) {
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + sizeOfUInt32(value);
    }

    public static int computeUInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    /**
     * Fixed-width fields take the same space whatever the value, so no value is taken.
     */
    public static int computeFixed32Size(int fieldNumber) {
        return computeTagSize(fieldNumber) + fixed32Size();
    }

    public static int computeFixed64Size(int fieldNumber) {
        return computeTagSize(fieldNumber) + fixed64Size();
    }

    public static int computeBytesSize(int fieldNumber, ImmutableBytes value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value.size()) + value.size();
    }

    /** A value and its length prefix, without a tag. */
    public static int computeMessageSizeNoTag(ProtoMessage3 value) {
        int size = value.getSerializedSize();
        return computeRawVarint32Size(size) + size;
    }

    /**
     * The holder's size is used both as the length prefix value and as the byte count after it.
     */
    public static int computeLazyFieldSizeNoTag(LazyValueHolder value) {
        int size = value.size();
        return computeRawVarint32Size(size) + size;
    }

    public static int computeLazyFieldSize(int fieldNumber, LazyValueHolder value) {
        return computeTagSize(fieldNumber) + computeLazyFieldSizeNoTag(value);
    }

    public static int computeBytesSizeNoTag(ImmutableBytes value) {
        return computeRawVarint32Size(value.size()) + value.size();
    }

    public static int computeByteArraySizeNoTag(byte[] value) {
        return computeRawVarint32Size(value.length) + value.length;
    }

    public static int computeStringSizeNoTag(String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint32Size(length) + length;
    }

    /** Size of an int32 value without its tag: negative values take ten bytes. */
    public static int sizeOfInt32(int value) {
        // Matches writeInt32NoTag, which widens negative values to a ten-byte int64 varint.
        return value >= 0 ? computeRawVarint32Size(value) : 10;
    }

    public static int sizeOfInt64(long value) {
        return computeRawVarint64Size(value);
    }

    public static int sizeOfUInt32(int value) {
        return computeRawVarint32Size(value);
    }

    public static int sizeOfSInt32(int value) {
        return computeRawVarint32Size((value << 1) ^ (value >> 31));
    }

    public static int sizeOfSInt64(long value) {
        return computeRawVarint64Size((value << 1) ^ (value >> 63));
    }

    public static int boolSize() {
        return 1;
    }

    public static int floatSize() {
        return 4;
    }

    public static int doubleSize() {
        return 8;
    }

    public static int fixed32Size() {
        return 4;
    }

    public static int fixed64Size() {
        return 8;
    }

    public static int sfixed32Size() {
        return 4;
    }

    public static int sfixed64Size() {
        return 8;
    }

    public static int computeRawVarint32Size(int value) {
        // Each test asks whether any bit at or above 7, 14, 21 or 28 is set: 300 has bit 8 set, so
        // it fails the first and returns 2; any negative int has bit 31 and returns 5.
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    public static int computeRawVarint64Size(long value) {
        // Mirrors the loop in writeRawVarint64, one count per byte written, so -1L gives 10.
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
