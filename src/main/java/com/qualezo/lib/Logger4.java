/*
 * Filters logging by the static level: errors reach android Log when level is 3 or lower, warnings
 * when it is 2 or lower, and the default of 0 lets both through. When formatErrors is false,
 * errorWithCause writes two entries, one line built by withCause and then the message with the
 * throwable.
 */
package com.qualezo.lib;

import android.text.TextUtils;
import android.util.Log;

public final class Logger4 {

    public static boolean formatErrors = true;
    public static int level;

    public static void error(String tag, String ptr) {
        if (level <= 3) {
            Log.e(tag, ptr);
        }
    }

    public static void warn(String tag, String ptr) {
        if (level <= 2) {
            Log.w(tag, ptr);
        }
    }

    public static void errorWithCause(String tag, String prefix, Throwable cause) {
        if (!formatErrors) {
            error(tag, withCause(prefix, cause));
        }

        if (level <= 3) {
            Log.e(tag, prefix, cause);
        }
    }

    public static String withCause(String prefix, Throwable cause) {
        if (cause == null) {
            return prefix;
        }
        String message = cause.getMessage();
        // For example "Load failed" with a cause whose message is "timeout" gives "Load failed -
        // timeout"; a null cause or an empty message gives the prefix unchanged.
        return !TextUtils.isEmpty(message) ? StringBuilders.concat(prefix, " - ", message) : prefix;
    }
}
