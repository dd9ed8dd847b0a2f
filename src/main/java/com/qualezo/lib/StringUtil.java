package com.qualezo.lib;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern PATTERN_REPLACEABLE = Pattern.compile("\\$\\{(.*?)\\}");

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * A short label of the text: the text itself when it has at most maxLength characters,
     * otherwise its first keepLength characters followed by an ellipsis. Null gives "".
     */
    public static String subString(String text, int keepLength, int maxLength) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        return StringUtils.truncate(text, keepLength) + "\u2026";
    }

}
