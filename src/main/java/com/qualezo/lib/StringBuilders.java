package com.qualezo.lib;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Map;

/**
 * Small helpers for building texts: string concatenation, builders that start with a text,
 * {@code toString()} pieces ("Name@hash[" ... "]"), capacity estimates and a few readers that
 * turn parsed input into values.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    // ---- concatenation ----

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(String a, Object b, String c) {
        return a + b + c;
    }

    /** {@code capacity} only sizes the builder. */
    public static String concat(int capacity, String a, int b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    /** {@code capacity} only sizes the builder. */
    public static String concat(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    /** Appends all parts in order. */
    public static void appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
    }

    // ---- builders starting with a text ----

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder withPrefix(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    // ---- toString() pieces: the head "Name@hash" + prefix ----

    /** Appends the identity of {@code o} ("Name@hash") and then {@code prefix} to {@code sb}. */
    public static void appendHeader(Object o, StringBuilder sb, String prefix) {
        ToStringHelper.appendHeader(o, sb, prefix);
    }

    public static void begin(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    public static void appendPrefix(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    public static void appendClassPrefix(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    public static void appendObjectPrefix(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    public static void appendObject(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    public static void appendStart(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    public static void appendClassName(Object o, StringBuilder sb, String prefix) {
        appendHeader(o, sb, prefix);
    }

    // ---- toString() pieces: the tail value + suffix, returning the text ----

    /** Appends {@code value} and {@code suffix} and returns the whole text. */
    public static String finish(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String appendTail(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String append(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendAndFinish(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendAndToString(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendEnd(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String appendSuffix(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    public static String surround(StringBuilder sb, Object value, String suffix) {
        return finish(sb, value, suffix);
    }

    // ---- sizes ----

    /** Builder capacity for {@code value} as text plus {@code extra} characters. */
    public static int sizeOf(Object value, int extra) {
        return String.valueOf(value).length() + extra;
    }

    public static int capacityFor(Object value, int extra) {
        return sizeOf(value, extra);
    }

    /** {@code value * mul / div + add}, e.g. the grown size of an array (size * 3 / 2 + 1). */
    public static int scale(int value, int mul, int div, int add) {
        return value * mul / div + add;
    }

    public static int mulDivAdd(int value, int mul, int div, int add) {
        return scale(value, mul, div, add);
    }

    // ---- readers ----

    /**
     * Reads the text of the current element (through its end tag) as a boolean: "true" or "1" in
     * any case, surrounding blanks ignored; anything else is false.
     */
    public static boolean nextBoolean(XmlPullParser parser) throws XmlPullParserException, IOException {
        String text = parser.nextText();
        if (text == null) {
            return false;
        }
        text = text.trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    /**
     * Reads one number description written by {@link OptionalStrings#writeExternal}: up to three
     * optional patterns, each preceded by a presence flag.
     */
    public static OptionalStrings readPhoneNumberDesc(ObjectInput in) throws IOException {
        OptionalStrings desc = new OptionalStrings();
        desc.readExternal(in);
        return desc;
    }

    /**
     * Puts the option {@code key} with the label string {@code labelRes} into {@code options} and
     * returns {@code nextKey}, so that calls can be nested to add options in a row.
     */
    public static Integer putOption(int labelRes, Map<Integer, Object> options, Integer key, int nextKey) {
        options.put(key, labelRes);
        return nextKey;
    }
}
