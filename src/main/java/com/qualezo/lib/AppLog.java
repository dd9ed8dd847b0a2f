package com.qualezo.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug logs of the app's hot paths: cache hits, traced calls and recorded amounts. Each log
 * counts what it is told per label; its lines go to logcat only in a debuggable build, which
 * {@link #init(Context)} finds out at start.
 */
public final class AppLog {
    /** Amounts recorded by the input filters. */
    public static final AppLog DEFAULT = new AppLog("stats");
    /** The general debug log. */
    public static final AppLog instance = new AppLog("app");
    /** Traced drawing calls. */
    public static final AppLog tracer = new AppLog("trace");

    public static volatile boolean enabled;

    public final String tag;
    /** Per label: number of entries and sum of the recorded amounts. */
    public final Map<String, long[]> counters = new HashMap<String, long[]>();

    public AppLog(String name) {
        this.tag = "Txtr:" + name;
    }

    /** Turns logging on when the app is a debuggable build. */
    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A formatted debug line to logcat. */
    public static void d(String tag, String format, Object... args) {
        Logger3.d(tag, format, args);
    }

    public void debug(String message) {
        count(message, 0);
        if (enabled) {
            Log.d(tag, message);
        }
    }

    /** Counts one call of {@code label}. */
    public void trace(String label) {
        long calls = count(label, 0)[0];
        if (enabled) {
            Log.v(tag, label + " #" + calls);
        }
    }

    /** Adds {@code amount} to the total of {@code label}. */
    public void record(String label, int amount) {
        long[] counter = count(label, amount);
        if (enabled) {
            Log.v(tag, label + ": " + amount + " (" + counter[0] + " records, total " + counter[1] + ")");
        }
    }

    /** Adds one entry of {@code amount} under {@code label}; returns a copy of count and total. */
    public long[] count(String label, long amount) {
        synchronized (counters) {
            long[] counter = counters.get(label);
            if (counter == null) {
                counter = new long[2];
                counters.put(label, counter);
            }
            counter[0]++;
            counter[1] += amount;
            return counter.clone();
        }
    }
}
