package com.qualezo.lib;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A buffered output stream whose buffer can be reused for another target stream once it has
 * been closed ({@link #reset(OutputStream)}), so repeated index writes don't allocate a new
 * buffer each time.
 */
public final class ReusableOutputStream extends BufferedOutputStream {
    private boolean closed;

    public ReusableOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void close() throws IOException {
        closed = true;
        IOException failure = null;
        try {
            flush();
        } catch (IOException e) {
            failure = e;
        }
        try {
            out.close();
        } catch (IOException e) {
            if (failure == null) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    /** Points this (closed) stream at {@code target} with an empty buffer. */
    public void reset(OutputStream target) {
        if (!closed) {
            throw new IllegalStateException("reset before close");
        }
        this.out = target;
        this.count = 0;
        this.closed = false;
    }
}
