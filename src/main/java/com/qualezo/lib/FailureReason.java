package com.qualezo.lib;

/**
 * Why a message failed: where the error came from, its status code there and the text to show.
 */
public class FailureReason {
    /** Where an error was reported. */
    public enum Source {
        /** No code: only a message (the app's own or the platform's). */
        MESSAGE,
        /** The HTTP status of the MMSC's answer. */
        HTTP,
        /** The response status of an MMS PDU (M-Send.conf) or a delivery report. */
        PDU,
        /** The result code of the platform's SMS/MMS API. */
        PLATFORM
    }

    public final Source source;
    public final int status;
    public final String text;

    public FailureReason(Source source, int status, String text) {
        this.source = source;
        this.status = status;
        this.text = text;
    }

    @Override
    public String toString() {
        return source == Source.MESSAGE ? String.valueOf(text) : source + " " + status + (text == null ? "" : ": " + text);
    }
}
