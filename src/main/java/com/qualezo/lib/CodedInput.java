package com.qualezo.lib;

import java.nio.charset.StandardCharsets;

/**
 * Reads protocol buffer wire format from a byte array for the ProtoMessage3 messages. Parse
 * failures are thrown as the unchecked {@link ParseError}, which carries the
 * {@link ProtocolParseException}; {@link ProtoMessage3#mergeFrom(ProtoMessage3, byte[])} unwraps it.
 */
public final class CodedInput {
    private static final int DEFAULT_RECURSION_LIMIT = 64;

    /** Unchecked carrier of a parse failure raised inside a message's mergeFrom. */
    public static final class ParseError extends RuntimeException {
        public ParseError(ProtocolParseException cause) {
            super(cause.getMessage(), cause);
        }

        public ProtocolParseException getParseException() {
            return (ProtocolParseException) getCause();
        }
    }

    private final byte[] buffer;
    private final int bufferStart;
    private final int bufferEnd;
    private int bufferSize;
    /** Absolute read position in the buffer. */
    public int bufferPos;
    private int lastTag;
    /** Absolute end of the current pushed limit; MAX_VALUE when none is set. */
    public int currentLimit = Integer.MAX_VALUE;
    private int recursionDepth;

    private CodedInput(byte[] buffer, int off, int len) {
        this.buffer = buffer;
        this.bufferStart = off;
        this.bufferEnd = off + len;
        this.bufferSize = off + len;
        this.bufferPos = off;
    }

    public static CodedInput newInstance(byte[] buf) {
        return newInstance(buf, 0, buf.length);
    }

    public static CodedInput newInstance(byte[] buf, int off, int len) {
        return new CodedInput(buf, off, len);
    }

    private static ParseError error(ProtocolParseException e) {
        return new ParseError(e);
    }

    /** Returns the next tag, or 0 at the end of the input or of the current limit. */
    public int readTag() {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw error(new ProtocolParseException("Protocol message contained an invalid tag (zero)."));
        }
        return lastTag;
    }

    /** Checks that the last tag read was the given one (0 when the message must have ended). */
    public void checkLastTagWas(int value) {
        if (lastTag != value) {
            throw error(new ProtocolParseException("Protocol message end-group tag did not match expected tag."));
        }
    }

    /**
     * Skips the field of the given tag. Returns false for an end-group tag, which ends the
     * enclosing group.
     */
    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                skipMessage();
                checkLastTagWas(((tag >>> 3) << 3) | 4);
                return true;
            case 4:
                return false;
            case 5:
                skipRawBytes(4);
                return true;
            default:
                throw error(new ProtocolParseException("Protocol message tag had invalid wire type."));
        }
    }

    private void skipMessage() {
        int tag;
        do {
            tag = readTag();
        } while (tag != 0 && skipField(tag));
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public int readInt() {
        return readInt32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public long readLong() {
        return readInt64();
    }

    public String readString() {
        int size = readRawVarint32();
        if (size < 0) {
            throw error(ProtocolParseException.negativeSize());
        }
        if (size > bufferSize - bufferPos) {
            throw error(ProtocolParseException.truncatedInput());
        }
        String result = new String(buffer, bufferPos, size, StandardCharsets.UTF_8);
        bufferPos += size;
        return result;
    }

    public byte[] readBytes() {
        int size = readRawVarint32();
        return readRawBytes(size);
    }

    /** Reads a length-delimited sub-message and merges it into msg. */
    public void readMessage(ProtoMessage3 msg) {
        int length = readRawVarint32();
        if (recursionDepth >= DEFAULT_RECURSION_LIMIT) {
            throw error(new ProtocolParseException("Protocol message had too many levels of nesting."));
        }
        int oldLimit = pushLimit(length);
        recursionDepth++;
        msg.mergeFrom(this);
        checkLastTagWas(0);
        recursionDepth--;
        popLimit(oldLimit);
    }

    public int readRawVarint32() {
        byte tmp = readRawByte();
        if (tmp >= 0) {
            return tmp;
        }
        int result = tmp & 0x7f;
        if ((tmp = readRawByte()) >= 0) {
            return result | (tmp << 7);
        }
        result |= (tmp & 0x7f) << 7;
        if ((tmp = readRawByte()) >= 0) {
            return result | (tmp << 14);
        }
        result |= (tmp & 0x7f) << 14;
        if ((tmp = readRawByte()) >= 0) {
            return result | (tmp << 21);
        }
        result |= (tmp & 0x7f) << 21;
        result |= (tmp = readRawByte()) << 28;
        if (tmp < 0) {
            // A negative int32 is sign-extended to ten bytes; drop the upper five.
            for (int i = 0; i < 5; i++) {
                if (readRawByte() >= 0) {
                    return result;
                }
            }
            throw error(ProtocolParseException.malformedVarint());
        }
        return result;
    }

    public long readRawVarint64() {
        int shift = 0;
        long result = 0;
        while (shift < 64) {
            byte b = readRawByte();
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
        throw error(ProtocolParseException.malformedVarint());
    }

    /** Limits reading to byteLimit more bytes; returns the old limit for popLimit. */
    public int pushLimit(int byteLimit) {
        if (byteLimit < 0) {
            throw error(ProtocolParseException.negativeSize());
        }
        byteLimit += bufferPos;
        int oldLimit = currentLimit;
        if (byteLimit > oldLimit) {
            throw error(ProtocolParseException.truncatedInput());
        }
        currentLimit = byteLimit;
        recomputeBufferSizeAfterLimit();
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
    }

    private void recomputeBufferSizeAfterLimit() {
        bufferSize = bufferEnd;
        if (bufferSize > currentLimit) {
            bufferSize = currentLimit;
        }
    }

    public int getBytesUntilLimit() {
        return currentLimit == Integer.MAX_VALUE ? -1 : currentLimit - bufferPos;
    }

    public boolean isAtEnd() {
        return bufferPos == bufferSize;
    }

    /** Position relative to the start of this input. */
    public int getPosition() {
        return bufferPos - bufferStart;
    }

    /** Copies length bytes starting at offset (a getPosition value). */
    public byte[] getData(int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(buffer, bufferStart + offset, copy, 0, length);
        return copy;
    }

    /** Moves back (or forward) to a position previously returned by getPosition. */
    public void rewindToPosition(int position) {
        if (position > bufferPos - bufferStart) {
            throw new IllegalArgumentException("Position " + position + " is beyond current " + (bufferPos - bufferStart));
        }
        if (position < 0) {
            throw new IllegalArgumentException("Bad position " + position);
        }
        bufferPos = bufferStart + position;
    }

    public byte readRawByte() {
        if (bufferPos == bufferSize) {
            throw error(ProtocolParseException.truncatedInput());
        }
        return buffer[bufferPos++];
    }

    public byte[] readRawBytes(int size) {
        if (size < 0) {
            throw error(ProtocolParseException.negativeSize());
        }
        if (bufferPos + size > currentLimit || size > bufferSize - bufferPos) {
            throw error(ProtocolParseException.truncatedInput());
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, bufferPos, bytes, 0, size);
        bufferPos += size;
        return bytes;
    }

    public void skipRawBytes(int size) {
        if (size < 0) {
            throw error(ProtocolParseException.negativeSize());
        }
        if (bufferPos + size > currentLimit || size > bufferSize - bufferPos) {
            throw error(ProtocolParseException.truncatedInput());
        }
        bufferPos += size;
    }
}
