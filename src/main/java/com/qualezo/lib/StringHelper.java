package com.qualezo.lib;

/**
 * Small string-building helpers used by toString() methods and messages: a class-name header
 * ("Name[field="), a closing value plus suffix, and plain concatenation.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** A new builder holding {@code start}. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the simple class name of {@code instance}, then {@code prefix}. */
    public static StringBuilder appendHeader(Object instance, StringBuilder sb, String prefix) {
        return sb.append(ToStringHelper.simpleName(instance)).append(prefix);
    }

    /** Same as {@link #appendHeader(Object, StringBuilder, String)}. */
    public static StringBuilder appendClassName(Object instance, StringBuilder sb, String prefix) {
        return appendHeader(instance, sb, prefix);
    }

    /** Same as {@link #appendHeader(Object, StringBuilder, String)}. */
    public static StringBuilder appendPrefix(Object instance, StringBuilder sb, String prefix) {
        return appendHeader(instance, sb, prefix);
    }

    /** Appends {@code value} and {@code suffix} and returns the whole text. */
    public static String finish(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** Same as {@link #finish(StringBuilder, Object, String)}. */
    public static String finishString(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    /** {@code a} followed by {@code b}. */
    public static String concat(String a, String b) {
        return new StringBuilder(String.valueOf(a).length() + String.valueOf(b).length())
                .append(a).append(b).toString();
    }

    /** Joins the parts into one text; {@code capacity} only sizes the builder. */
    public static String buildMessage(int capacity, Object... parts) {
        StringBuilder sb = new StringBuilder(Math.max(capacity, 16));
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
