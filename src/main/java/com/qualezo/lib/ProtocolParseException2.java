package com.qualezo.lib;

import java.io.IOException;

/**
 * Thrown when a protocol message cannot be parsed.
 */
public class ProtocolParseException2 extends IOException {

    /**
     *
     * @param description A description of the issue.
     */
    public ProtocolParseException2(final String description) {
        // An IOException subclass, so parse failures pass through I/O method signatures.
        super(description);
    }

    /** The input ended in the middle of a field.
     *
     * @return The corresponding instance of ParseException
     */
    public static ProtocolParseException2 truncatedInputError() {
        // Each factory returns a new exception instead of throwing it, so callers write "throw
        // ...()".
        return new ProtocolParseException2(
                "While parsing a protocol message, the input ended unexpectedly "
                        + "in the middle of a field.  This could mean either that the "
                        + "input has been truncated or that an embedded message "
                        + "misreported its own length.");
    }

    /**
     * The input contained an invalid tag of zero.
     *
     * @return The corresponding instance of ParseException
     */
    public static ProtocolParseException2 zeroTagError() {
        // Field numbers start at 1, so a tag of zero is never valid.
        return new ProtocolParseException2("Protocol message contained an invalid tag (zero).");
    }

    /**
     * The input contained a tag with an invalid wire type.
     *
     * @return The corresponding instance of ParseException
     */
    public static TextWrapper invalidWireTypeError() {
        return new TextWrapper("Protocol message tag had invalid wire type.");
    }

    /**
     * Generic parsing error.
     *
     * @return The corresponding instance of ParseException
     */
    public static ProtocolParseException2 parseError() {
        return new ProtocolParseException2("Failed to parse the message.");
    }

    /**
     * The input contained invalid UTF-8.
     *
     * @return The corresponding instance of ParseException
     */
    public static ProtocolParseException2 invalidUtf8Error() {
        return new ProtocolParseException2("Protocol message had invalid UTF-8.");
    }
}
