package com.qualezo.lib;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/** State shared by the flags read from a content provider: whether the cache is stale, and how booleans are written. */
public final class ContentFlags {
    /** Set when the provider reports a change, so cached flag values get read again. */
    public static final AtomicBoolean dirty = new AtomicBoolean();

    /** Texts read as true: 1, true, t, on, yes, y (any case). */
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);

    /** Texts read as false: 0, false, f, off, no, n (any case). */
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);

    private ContentFlags() {
    }
}
