/*
 * Sends formatted messages to logcat at a fixed priority for each method: INFO, DEBUG, WARN or
 * ERROR. Every method goes through print, so log and i, debug and d, and error and e behave the
 * same.
 */
package com.qualezo.lib;

import android.util.Log;

/**
 * Formatted logging to logcat only. FileLogger reports its own failures through here, so these
 * lines never go back into the message log file.
 */
public final class Logger3 {

    /**
     * Only static methods; no instance is made.
     */
    private Logger3() {
    }

    private static void print(int priority, String tag, String format, Object... args) {
        // A null tag becomes "Txtr". Logger2.format builds the text from format and args before
        // Log.println writes it.
        Log.println(priority, tag != null ? tag : "Txtr", Logger2.format(format, args));
    }

    public static void log(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        print(Log.WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format, args);
    }
}
