package com.qualezo.lib;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets text is encoded in when it is handed to native code. */
public final class Charsets {
    /** Text goes to the native language identifier as UTF-8 bytes. */
    public static final Charset TEXT_ENCODING = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
