package com.qualezo.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the wire format for the lite messages ({@link FieldSet2}). It reads through a
 * {@link CodedInput}, but reports malformed or truncated input as the checked
 * {@link InvalidProtocolException} that the messages' parse code catches.
 */
public final class CodedInputReader2 {
    /** Nesting depth at which readMessage refuses to go deeper. */
    public static final int RECURSION_LIMIT = 64;

    public final CodedInput input;
    public int recursionDepth;

    public CodedInputReader2(byte[] data) {
        this.input = CodedInput.newInstance(data);
    }

    /** Reads the whole stream first, bufferSize bytes at a time; the stream is left open. */
    public CodedInputReader2(InputStream stream, int bufferSize) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(bufferSize);
        byte[] buffer = new byte[bufferSize];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        this.input = CodedInput.newInstance(bytes.toByteArray());
    }

    public static InvalidProtocolException invalid(CodedInput.ParseError e) {
        return new InvalidProtocolException(e.getMessage());
    }

    /** The next tag, or 0 at the end of the input or of the current message. */
    public int readTag() throws InvalidProtocolException {
        try {
            return input.readTag();
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    public String readString() throws InvalidProtocolException {
        try {
            return input.readString();
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    /** A length-delimited bytes field, copied into an immutable byte string. */
    public ImmutableBytes readBytes() throws InvalidProtocolException {
        try {
            byte[] bytes = input.readBytes();
            return bytes.length == 0 ? ImmutableBytes.EMPTY : ImmutableBytes.copyFrom(bytes, 0, bytes.length);
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    public long readLong() throws InvalidProtocolException {
        try {
            return input.readLong();
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    /** An int32 varint; a negative value takes ten bytes on the wire. */
    public int readInt32() throws InvalidProtocolException {
        try {
            return input.readInt32();
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    /** A fixed64 field: eight bytes, least significant first. */
    public long readFixed64() throws InvalidProtocolException {
        try {
            long value = 0;
            for (int i = 0; i < 8; i++) {
                value |= (input.readRawByte() & 0xffL) << (8 * i);
            }
            return value;
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    public int readInt() throws InvalidProtocolException {
        try {
            return input.readInt();
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    /** Skips the field of the tag; false for an end-group tag, which ends the message. */
    public boolean skipField(int tag) throws InvalidProtocolException {
        try {
            return input.skipField(tag);
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }

    /** Reads a length-delimited sub-message with the parser, within its length. */
    public <T> T readMessage(MessageParser<T> parser, ExtensionRegistry extensions) throws InvalidProtocolException {
        if (recursionDepth >= RECURSION_LIMIT) {
            throw new InvalidProtocolException("Protocol message had too many levels of nesting.");
        }
        try {
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            recursionDepth++;
            T result = parser.parsePartialFrom(this, extensions);
            input.checkLastTagWas(0);
            recursionDepth--;
            input.popLimit(oldLimit);
            return result;
        } catch (CodedInput.ParseError e) {
            throw invalid(e);
        }
    }
}
