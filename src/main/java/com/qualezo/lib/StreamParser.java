package com.qualezo.lib;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a structured document from a stream and reports its nodes to a {@link NodeStackBuilder}:
 * a push when a node starts and a pop when it ends.
 */
public interface StreamParser {
    void setHandler(NodeStackBuilder handler);

    /**
     * @throws ParserException when the input can not be read by this parser; another parser may
     *                         still read it
     */
    void parse(InputStream inputStream) throws ParserException, IOException;
}
