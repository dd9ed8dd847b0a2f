package com.qualezo.lib;

/** A smart reply request that failed, with the code of the failure (13: internal error). */
public class SmartReplyException extends Exception {
    public final int code;

    public SmartReplyException(String message, int code) {
        super(message);
        this.code = code;
    }
}
