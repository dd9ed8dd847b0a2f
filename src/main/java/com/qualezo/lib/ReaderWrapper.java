package com.qualezo.lib;

import java.io.BufferedReader;
import java.io.Reader;

/**
 * Buffers a reader over a network stream, so that a JSON parser reading a character at a time
 * does not turn each read into a socket read.
 */
public class ReaderWrapper extends BufferedReader {
    public ReaderWrapper(Reader in) {
        super(in, 8192);
    }
}
