package com.qualezo.lib;

import android.os.SystemClock;

/**
 * Remembers the last operations the app started (bitmap decodes, provider lookups...) with their
 * times, so a report of a slow or crashing moment can say what was going on ({@link #toString()}).
 */
public class Tracer {

    public static final int SIZE = 32;
    public static final Tracer instance = new Tracer();

    public final String[] names = new String[SIZE];
    public final long[] times = new long[SIZE];
    public int next;

    /** An operation starts now. */
    public void begin(String name) {
        mark(name);
    }

    /** Something happened now. */
    public synchronized void mark(String name) {
        names[next] = name;
        times[next] = SystemClock.elapsedRealtime();
        next = (next + 1) % SIZE;
    }

    /** The remembered events, oldest first, with their ages in ms. */
    @Override
    public synchronized String toString() {
        long now = SystemClock.elapsedRealtime();
        StringBuilder sb = new StringBuilder("Tracer[");
        for (int i = 0; i < SIZE; i++) {
            int at = (next + i) % SIZE;
            if (names[at] != null) {
                if (sb.length() > 7) {
                    sb.append(", ");
                }
                sb.append(names[at]).append(" -").append(now - times[at]).append("ms");
            }
        }
        return sb.append(']').toString();
    }
}
