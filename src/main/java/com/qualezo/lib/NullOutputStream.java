/*
 * Output stream that discards every byte written to it.
 */
package com.qualezo.lib;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {

    @Override public void write(int oneByte) {
    }

}
