package com.qualezo.lib;

import java.util.Arrays;

/**
 * Builders for the debug text of toString methods: "SimpleName[...]"-style, so logs show which
 * object a line is about.
 */
public final class JSONer {

    private JSONer() {
    }

    /** Appends the object's simple class name and its identity hash, then opener (e.g. "[id="). */
    public static StringBuilder appendHeader(Object object, StringBuilder sb, String opener) {
        return sb.append(object.getClass().getSimpleName()).append('@')
                .append(Integer.toHexString(System.identityHashCode(object))).append(opener);
    }

    public static String appendLongAndClose(StringBuilder sb, long value, String closer) {
        return sb.append(value).append(closer).toString();
    }

    /** Appends value (arrays by their contents, byte arrays by their length) and closer. */
    public static String appendValueAndClose(StringBuilder sb, Object value, String closer) {
        if (value instanceof byte[]) {
            sb.append("byte[").append(((byte[]) value).length).append(']');
        } else if (value instanceof Object[]) {
            sb.append(Arrays.toString((Object[]) value));
        } else {
            sb.append(value);
        }
        return sb.append(closer).toString();
    }
}
