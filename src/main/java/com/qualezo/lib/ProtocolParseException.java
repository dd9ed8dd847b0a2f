/*
 * An IOException for malformed protocol input. Its three factories build it with fixed messages
 * for a bad varint, a negative embedded length, and input that ends in the middle of a field.
 */
package com.qualezo.lib;

import java.io.IOException;

public class ProtocolParseException extends IOException {
    /**
     * Because it extends IOException, callers that catch IOException also catch it.
     */
    public ProtocolParseException(String str) {
        super(str);
    }

    public static ProtocolParseException malformedVarint() {
        return new ProtocolParseException("CodedInputStream encountered a malformed varint.");
    }

    public static ProtocolParseException negativeSize() {
        return new ProtocolParseException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static ProtocolParseException truncatedInput() {
        return new ProtocolParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }
}
