package com.qualezo.lib;

import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers: null-safe tests, joining and splitting, trimming and padding that keep spans,
 * span lookup, code points and phone number comparisons.
 */
public final class StringUtils {

    private StringUtils() {
    }

    // ---- tests ----

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Same characters, ignoring spans; two nulls are equal. */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /** Case-insensitive: whether {@code text} contains {@code part}. False when either is null. */
    public static boolean matches(String text, String part) {
        return text != null && part != null
            && text.toLowerCase(Locale.US).contains(part.toLowerCase(Locale.US));
    }

    /** Case-insensitive: whether one of {@code values} equals {@code value}. */
    public static boolean matches(String[] values, String value) {
        if (values == null || value == null) {
            return false;
        }
        for (String v : values) {
            if (value.equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }

    /** Case-insensitive: whether one of {@code values} equals {@code value}. */
    public static boolean matches(Collection<String> values, String value) {
        return values != null && matches(values.toArray(new String[0]), value);
    }

    /** Whether the comma-separated list {@code csv} has {@code value} as one of its items. */
    public static boolean csvContains(String csv, String value) {
        if (csv == null || value == null) {
            return false;
        }
        for (String item : csv.split(",")) {
            if (item.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    // ---- joining, splitting, code points ----

    /** The string forms of {@code items} separated by {@code separator}; "" for null. */
    public static String join(CharSequence separator, Iterable<?> items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                sb.append(separator);
            }
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    public static String join(CharSequence separator, Object[] items) {
        if (items == null) {
            return "";
        }
        List<Object> list = new ArrayList<>(items.length);
        for (Object item : items) {
            list.add(item);
        }
        return join(separator, list);
    }

    /**
     * Splits {@code text} at each literal {@code separator}, dropping empty pieces; null or empty
     * text gives an empty array.
     */
    public static String[] split(String separator, String text) {
        if (TextUtils.isEmpty(text)) {
            return new String[0];
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            if (at > start) {
                parts.add(text.substring(start, at));
            }
            start = at + separator.length();
        }
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
        return parts.toArray(new String[0]);
    }

    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String fromCodePoints(int[] codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    /** Only the characters of {@code s} that occur in {@code allowed}; "" for null. */
    public static String retainChars(String s, String allowed) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (allowed.indexOf(c) >= 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- lengths and padding ----

    /** At most {@code maxLength} characters, never cutting a surrogate pair in half. */
    public static String truncate(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        int end = maxLength;
        if (end > 0 && Character.isHighSurrogate(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }

    /** {@code s} followed by as many {@code pad} characters as make it {@code length} long. */
    public static String padEnd(String s, int length, char pad) {
        if (s.length() >= length) {
            return s;
        }
        StringBuilder sb = new StringBuilder(length).append(s);
        while (sb.length() < length) {
            sb.append(pad);
        }
        return sb.toString();
    }

    public static String padRight(String s, int length, char pad) {
        return padEnd(s == null ? "null" : s, length, pad);
    }

    /** Cut at the end with an ellipsis to fit {@code width} pixels in {@code paint}. */
    public static CharSequence ellipsize(CharSequence text, float width, TextPaint paint) {
        if (text == null) {
            return "";
        }
        return TextUtils.ellipsize(text, paint, Math.max(0f, width), TextUtils.TruncateAt.END);
    }

    // ---- whitespace, keeping spans ----

    /** Whitespace removed at both ends; spans inside are kept. Null stays null. */
    public static CharSequence trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && Character.isWhitespace(s.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.subSequence(start, end);
    }

    /** A preview text: trimmed, null stays null. */
    public static CharSequence clean(CharSequence s) {
        return trim(s);
    }

    /** Text of converted HTML, without the blank lines the conversion leaves at the ends. */
    public static CharSequence toDisplayText(Spanned html) {
        return trim(html);
    }

    /**
     * Each run of whitespace (line breaks included) becomes one space and the ends are trimmed,
     * keeping spans. Null stays null.
     */
    public static CharSequence normalize(CharSequence s) {
        if (s == null) {
            return null;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        int i = sb.length();
        while (i > 0) {
            if (Character.isWhitespace(sb.charAt(i - 1))) {
                int runEnd = i;
                while (i > 0 && Character.isWhitespace(sb.charAt(i - 1))) {
                    i--;
                }
                if (runEnd - i > 1 || sb.charAt(i) != ' ') {
                    sb.replace(i, runEnd, " ");
                }
            } else {
                i--;
            }
        }
        return trim(sb);
    }

    // ---- spans ----

    public static Spannable toSpannable(CharSequence text) {
        if (text instanceof Spannable) {
            return (Spannable) text;
        }
        return new SpannableString(text == null ? "" : text);
    }

    /** The first span of {@code type} in the text, or null. */
    public static <T> T findSpan(Spanned text, Class<T> type) {
        if (text == null) {
            return null;
        }
        T[] spans = text.getSpans(0, text.length(), type);
        return spans.length > 0 ? spans[0] : null;
    }

    public static void removeSpans(Spannable text, Class<?> type) {
        if (text == null) {
            return;
        }
        for (Object span : text.getSpans(0, text.length(), type)) {
            text.removeSpan(span);
        }
    }

    // ---- phone numbers ----

    /** Same phone number in any formatting; false when either is empty. */
    public static boolean isSameNumber(String a, String b) {
        return !TextUtils.isEmpty(a) && !TextUtils.isEmpty(b) && PhoneNumberUtils.compare(a, b);
    }

    /** Equal addresses (two nulls too), or the same phone number in other formatting. */
    public static boolean sameAddress(String a, String b) {
        return TextUtils.equals(a, b) || isSameNumber(a, b);
    }

    /**
     * How complete a phone number is: its digit count, plus one for the international "+" form;
     * -1 for null.
     */
    public static int score(String number) {
        if (number == null) {
            return -1;
        }
        int score = 0;
        for (int i = 0; i < number.length(); i++) {
            if (Character.isDigit(number.charAt(i))) {
                score++;
            }
        }
        return number.trim().startsWith("+") ? score + 1 : score;
    }

    /**
     * Not a phone number to format: empty, an e-mail address or an alphanumeric sender name.
     */
    public static boolean isUnformattable(String number) {
        if (TextUtils.isEmpty(number) || number.indexOf('@') >= 0) {
            return true;
        }
        for (int i = 0; i < number.length(); i++) {
            if (Character.isLetter(number.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
