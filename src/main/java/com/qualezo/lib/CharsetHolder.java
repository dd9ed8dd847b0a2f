package com.qualezo.lib;

import java.nio.charset.Charset;

/**
 * The charset that text read or buffered by its owner is decoded with; {@link CharsetByteStream}
 * turns its bytes into a string with it.
 */
public class CharsetHolder {
    public final Charset charset;

    public CharsetHolder(Charset charset) {
        if (charset == null) {
            throw new NullPointerException("charset");
        }
        this.charset = charset;
    }

    public static Charset getCharset(CharsetHolder holder) {
        return holder.charset;
    }
}
