package com.qualezo.lib;

import android.util.Log;

import java.util.Locale;

/**
 * A logger for one component: messages go out under {@code tag}, each prefixed with
 * {@code [component] }, and debug and trace lines only when the tag is loggable at that level.
 */
public final class TaggedLogger {
    public final String tag;
    public final String component;

    public TaggedLogger(String tag, String component) {
        this.tag = tag;
        this.component = component;
    }

    /** Formats a message with its arguments and puts the component in front. */
    public final String format(String message, Object... args) {
        String text = args.length == 0 ? message : String.format(Locale.US, message, args);
        return component == null || component.isEmpty() ? text : "[" + component + "] " + text;
    }

    public final void debug(String message, Object... args) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, format(message, args));
        }
    }

    public final void trace(String message, Object... args) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, format(message, args));
        }
    }
}
