/*
 * Value type for a pair of non-negative longs, start and end, which are equal when both fields
 * match.
 */
package com.qualezo.lib;

public final class TimeRange {

    public static final TimeRange ZERO = new TimeRange(0L, 0L);
    public static final TimeRange DEFAULT;

    public final long start;
    public final long end;

    static {
        new TimeRange(Long.MAX_VALUE, Long.MAX_VALUE);
        new TimeRange(Long.MAX_VALUE, 0L);
        new TimeRange(0L, Long.MAX_VALUE);
        // DEFAULT refers to the same instance as ZERO.
        DEFAULT = ZERO;
    }

    public TimeRange(long start, long end) {
        Checks.checkArgument(start >= 0);
        Checks.checkArgument(end >= 0);
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TimeRange timing = (TimeRange) o;

        return start == timing.start && end == timing.end;

    }

    @Override
    public int hashCode() {
        // Each long is cast to int, so only its low 32 bits count; equal ranges still hash
        // equally.
        return 31 * (int) start + (int) end;
    }
}
