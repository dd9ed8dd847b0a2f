/*
 * Splits written characters into lines: characters collect in buffer until a newline, which, like
 * flush and close, goes through flushLine and empties the buffer. The newline itself is never
 * stored, and flushLine does nothing on an empty buffer.
 */
package com.qualezo.lib;

import java.io.Writer;

public class LineLogWriter extends Writer {
    public StringBuilder buffer = new StringBuilder(128);
    public final String tag;

    public LineLogWriter(String tag) {
        super();

        this.tag = tag;
    }

    public final void flushLine() {
        if (buffer.length() > 0) {
            buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char ch = cbuf[off + i];
            if (ch == '\n') {
                flushLine();
            }
            else {
                buffer.append(ch);
            }
        }
    }
}
