/*
 * Immutable pair of a timeUs value and a position, compared by value; ZERO holds both as 0.
 */
package com.qualezo.lib;

public final class TimePosition
{
    
    public static final TimePosition ZERO = new TimePosition(0L, 0L);

    public final long timeUs;
    
    public final long position;

    public TimePosition(long timeUs, long position)
    {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || TimePosition.class != o.getClass()) return false;

        TimePosition that = (TimePosition) o;
        return timeUs == that.timeUs && position == that.position;
    }

    @Override public int hashCode()
    {
        // Each long is cast to int, keeping only its low 32 bits: timeUs 0 and 4294967296 hash
        // alike, though equals tells them apart.
        int result = (int) timeUs;
        result = 31 * result + (int) position;
        return result;
    }

    @Override public String toString()
    {
        return "[timeUs=" + timeUs + ", position=" + position + "]";
    }
}
