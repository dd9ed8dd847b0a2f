/*
 * Wraps an input stream to read fixed-width integers and strings while keeping a running count of
 * the bytes consumed through it. Multi-byte reads go through readFully into one 8-byte scratch
 * array. A ByteBuffer view over that array decodes the bytes using the order set by setByteOrder,
 * which is big-endian until changed. The read and skip overrides also add their counts, so
 * bytesRead covers every byte that passed through this wrapper.
 */
package com.qualezo.lib;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ByteOrderDataInputStream extends FilterInputStream {
    /**
     * Running total: skip adds the count it skipped, and an end-of-stream result of -1 adds
     * nothing.
     */
    public int bytesRead;
    /**
     * Reused by every readShort and readInt call, so each decoded value must be taken before the
     * next read overwrites it.
     */
    public final byte[] buffer;
    public final ByteBuffer byteBuffer;

    public ByteOrderDataInputStream(InputStream in) {
        super(in);
        bytesRead = 0;
        buffer = new byte[8];
        byteBuffer = ByteBuffer.wrap(buffer);
    }

    /**
     * Reads until len bytes have arrived. Reaching end of stream first throws EOFException, though
     * bytes that did arrive are still counted.
     */
    public void readFully(byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, off + total, len - total);
            if (n < 0) {
                throw new EOFException();
            }
            bytesRead += n;
            total += n;
        }
    }

    public short readShort() throws IOException {
        readFully(buffer, 0, 2);
        ((Buffer) byteBuffer).rewind();
        return byteBuffer.getShort();
    }

    public int readInt() throws IOException {
        readFully(buffer, 0, 4);
        ((Buffer) byteBuffer).rewind();
        return byteBuffer.getInt();
    }

    public long readUnsignedInt() throws IOException {
        // Masking to 32 bits stops sign extension, so an int of -1 becomes 4294967295.
        return (long) readInt() & 0xFFFFFFFFL;
    }

    public int readUnsignedShort() throws IOException {
        // The same masking for 16 bits turns a short of -1 into 65535.
        return (int) readShort() & 0xFFFF;
    }

    public int read() throws IOException {
        int n = in.read();
        bytesRead += (n >= 0 ? 1 : 0);
        return n;
    }

    public int read(byte[] b) throws IOException {
        int n = in.read(b);
        bytesRead += (n >= 0 ? n : 0);
        return n;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        bytesRead += (n >= 0 ? n : 0);
        return n;
    }

    public long skip(long n) throws IOException {
        long result = in.skip(n);
        bytesRead += result;
        return result;
    }

    public String readString(int length, Charset charset) throws IOException {
        // A length of zero yields an empty string without reading from the stream, and a negative
        // length throws before any read.
        byte[] bytes = new byte[length];
        readFully(bytes, 0, bytes.length);
        return new String(bytes, charset);
    }

    public void setByteOrder(ByteOrder byteOrder) {
        // Applies only to later readShort and readInt calls; values already decoded keep the order
        // they were read with.
        byteBuffer.order(byteOrder);
    }
}
