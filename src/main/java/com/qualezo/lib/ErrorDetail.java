package com.qualezo.lib;

/**
 * What a carrier said when it refused an MMS for good: its status code and, when it gave one, its
 * text. {@link ErrorWrapperException} carries it as its message.
 */
public class ErrorDetail {
    public final int code;
    public final String text;

    public ErrorDetail(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String toString() {
        return text == null ? "error " + code : "error " + code + ": " + text;
    }
}
