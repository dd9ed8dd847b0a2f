package com.qualezo.lib;

/**
 * Reads a byte array from the front, by bits (MSB first) or by whole bytes. Byte reads start at
 * the next byte boundary: a partly read byte is skipped.
 */
public final class BitReader {
    public byte[] data;
    /** Number of valid bytes in {@link #data}. */
    public int limit;
    private int bitPosition;

    public BitReader(byte[] data) {
        this(data, data.length);
    }

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** A reader over a new zeroed array of {@code size} bytes. */
    public BitReader(int size) {
        this(new byte[size], size);
    }

    /** Reads {@code count} bits (0 to 32) as an unsigned value, most significant bit first. */
    public int readBits(int count) {
        if (count < 0 || count > 32) {
            throw new IllegalArgumentException("count " + count);
        }
        if (bitPosition + count > limit * 8) {
            throw new IllegalStateException("Read past the end: " + count + " bits at " + bitPosition);
        }
        int value = 0;
        for (int i = 0; i < count; i++) {
            int bit = (data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1;
            value = (value << 1) | bit;
            bitPosition++;
        }
        return value;
    }

    public boolean readBoolean() {
        return readBits(1) == 1;
    }

    public void skipBits(int count) {
        if (bitPosition + count > limit * 8 || count < 0) {
            throw new IllegalStateException("Skip past the end: " + count + " bits at " + bitPosition);
        }
        bitPosition += count;
    }

    /** Byte index where the next byte read starts. */
    public int getPosition() {
        return (bitPosition + 7) >> 3;
    }

    public int bytesLeft() {
        return limit - getPosition();
    }

    public int readUnsignedByte() {
        int position = getPosition();
        if (position >= limit) {
            throw new IllegalStateException("No byte left");
        }
        bitPosition = (position + 1) * 8;
        return data[position] & 0xFF;
    }

    public void skipBytes(int count) {
        int position = getPosition() + count;
        if (count < 0 || position > limit) {
            throw new IllegalStateException("Skip past the end: " + count + " bytes");
        }
        bitPosition = position * 8;
    }

    /** Copies the next {@code length} bytes into {@code target} from {@code offset}. */
    public void readBytes(byte[] target, int offset, int length) {
        int position = getPosition();
        if (length < 0 || position + length > limit) {
            throw new IllegalStateException("Read past the end: " + length + " bytes");
        }
        System.arraycopy(data, position, target, offset, length);
        bitPosition = (position + length) * 8;
    }
}
