/*
 * Wraps android.util.Log with a fixed tag and an optional prefix prepended to messages. The
 * constructor rejects a null tag or one longer than 23 characters, and turns an empty prefix into
 * null so the logging methods need only a null check. Each method asks Log.isLoggable about the
 * stored tag, then writes under the tag passed in, which may differ.
 */
package com.qualezo.lib;

import android.util.Log;

public final class LogTag {
  public final String tag;
  public final String prefix;

  public LogTag(String tag, String prefix) {
    Logger2.checkNotNull(tag, "log tag cannot be null");
    // Log.isLoggable can throw for tags longer than 23 characters, so such a tag is rejected here
    // at construction instead of at the first logging call.
    if (tag.length() > 23) {
      throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", tag, 23));
    }

    this.tag = tag;
    if (prefix == null || prefix.length() <= 0) {
      this.prefix = null;
    } else {
      this.prefix = prefix;
    }
  }

  public final boolean isLoggable(int level) {
    return Log.isLoggable(tag, level);
  }

  public final void error(String tag, String msg) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, prefix != null ? prefix.concat(msg) : msg);
    }
  }

  public final void info(String tag, String msg) {
    if (isLoggable(Log.INFO)) {
      Log.i(tag, prefix != null ? prefix.concat(msg) : msg);
    }
  }

  public final void verbose(String tag, String msg) {
    if (isLoggable(Log.VERBOSE)) {
      // the message is built but not written
      if (prefix != null) {
        prefix.concat(msg);
      }
    }
  }

  public final void warn(String tag, String msg) {
    if (isLoggable(Log.WARN)) {
      Log.w(tag, prefix != null ? prefix.concat(msg) : msg);
    }
  }

  public final void debug(String tag, String msg) {
    if (isLoggable(Log.DEBUG)) {
      // the message is built but not written
      if (prefix != null) {
        prefix.concat(msg);
      }
    }
  }

  public final void errorWithCause(String tag, String msg, Throwable cause) {
    if (isLoggable(Log.ERROR)) {
      Log.e(tag, prefix != null ? prefix.concat(msg) : msg, cause);
    }
  }
}
