/*
 * Encodes and decodes with Android's Base64 without padding or line breaks, using the same flags
 * both ways so encodeBase64 output decodes back.
 */
package com.qualezo.lib;

import android.util.Base64;

public class Base64Utils {

    public static String encodeBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String s) {
        return Base64.decode(s, Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
