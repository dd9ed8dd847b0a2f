package com.qualezo.lib;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying, reading and counting streams and {@link StreamSource}s.
 */
public final class StreamUtil {
    private static final int BUFFER_SIZE = 8192;

    private StreamUtil() {
    }

    /**
     * Copies all of {@code in} to {@code out}; closes either stream afterwards (also on failure)
     * when asked to. Returns the number of bytes copied.
     */
    public static long copy(InputStream in, OutputStream out, boolean closeIn, boolean closeOut)
            throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } finally {
            if (closeIn) {
                close(in);
            }
            if (closeOut) {
                close(out);
            }
        }
    }

    /** Same as {@link #copy(InputStream, OutputStream, boolean, boolean)}. */
    public static long copyStream(InputStream in, OutputStream out, boolean closeIn, boolean closeOut)
            throws IOException {
        return copy(in, out, closeIn, closeOut);
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out, true, false);
        return out.toByteArray();
    }

    /** Same as {@link #readFully(InputStream)}. */
    public static byte[] readBytes(InputStream in) throws IOException {
        return readFully(in);
    }

    /** Same as {@link #readFully(InputStream)}. */
    public static byte[] readAll(InputStream in) throws IOException {
        return readFully(in);
    }

    /** All bytes of a fresh stream of the source; null for a null source or stream. */
    public static byte[] readAll(StreamSource source) throws IOException {
        InputStream in = source == null ? null : source.openStream();
        return in == null ? null : readFully(in);
    }

    /** Like {@link #readAll(StreamSource)}, but a read failure also gives null. */
    public static byte[] readBytes(StreamSource source) {
        try {
            return readAll(source);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Counts the bytes of the stream by reading it to its end, then closes it. A null stream or a
     * read failure gives -1.
     */
    public static long countBytes(InputStream in) {
        if (in == null) {
            return -1;
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            long n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            close(in);
        }
    }

    /** Same as {@link #countBytes(InputStream)}. */
    public static long length(InputStream in) {
        return countBytes(in);
    }

    private static void close(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // the data is already read or written
        }
    }
}
