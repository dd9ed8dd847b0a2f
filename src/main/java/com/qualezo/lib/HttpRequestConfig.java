package com.qualezo.lib;

/**
 * How one HTTP exchange with the MMSC is made: its timeout, and which response statuses count as
 * an answer. Any other status fails the request with an {@link java.io.IOException}.
 */
public class HttpRequestConfig {
    /** Connect and read timeout, as in the platform's MMS "httpSocketTimeout". */
    public int timeoutMillis = 60000;
    public final int[] acceptedCodes;
    /** Decides on statuses that are not in {@link #acceptedCodes}; may be null. */
    public final ItemFilter extraFilter;

    public HttpRequestConfig(int[] acceptedCodes, ItemFilter extraFilter) {
        this.acceptedCodes = acceptedCodes;
        this.extraFilter = extraFilter;
    }

    /**
     * @param connection the carrier headers of the connection, handed to the filter
     * @return whether the status is an answer the caller handles itself
     */
    public boolean accepts(int status, MmsHeaderProvider connection) {
        for (int code : acceptedCodes) {
            if (code == status) {
                return true;
            }
        }
        return extraFilter != null && extraFilter.shouldHandle(status, connection);
    }

    /** A POST of a PDU that accepts the given statuses. */
    public static class ResponseCodes extends HttpRequestConfig {
        public ResponseCodes(int... codes) {
            super(codes, null);
        }

        /** Accepts the two statuses, and any other that the filter accepts. */
        public ResponseCodes(int first, int second, ItemFilter filter) {
            super(new int[]{first, second}, filter);
        }
    }

    /** A GET of a message from its content location; only 200 is an answer. */
    public static class DownloadConfig extends HttpRequestConfig {
        public DownloadConfig() {
            super(new int[]{200}, null);
        }
    }
}
