package com.qualezo.lib;

/**
 * Plain text joining: parts joined with a delimiter, or pieces concatenated as their string forms.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** The parts' string forms separated by delimiter; "" for no parts; "null" for a null part. */
    public static String join(CharSequence delimiter, Iterable<?> parts) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object part : parts) {
            if (!first) {
                sb.append(delimiter);
            }
            sb.append(part);
            first = false;
        }
        return sb.toString();
    }

    /** The pieces' string forms one after another, as String.valueOf gives them. */
    public static String concat(Object... pieces) {
        StringBuilder sb = new StringBuilder();
        for (Object piece : pieces) {
            sb.append(piece);
        }
        return sb.toString();
    }
}
