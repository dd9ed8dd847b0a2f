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

}
