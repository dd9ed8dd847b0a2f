package com.qualezo.lib;

/**
 * The syntax codes a message info reports (see {@link MessageInfoProvider#getSyntax()}): flagged,
 * bit 0 of the info's flags set, is the older proto2 syntax (1); unflagged is proto3 (2), the codes
 * RawMessageInfo2 gives.
 */
public final class SyntaxCodes {
    public static final SyntaxCodes DEFAULT = new SyntaxCodes(1, 2);

    public final int flagged;
    public final int unflagged;

    public SyntaxCodes(int flagged, int unflagged) {
        this.flagged = flagged;
        this.unflagged = unflagged;
    }
}
