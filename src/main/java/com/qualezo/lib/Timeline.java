package com.qualezo.lib;

/**
 * The structure of what a media source plays: a number of windows (what the user sees as
 * items) made of periods (the media pieces), each with a duration.
 */
public abstract class Timeline {

    public abstract int getWindowCount();

    public abstract int getPeriodCount();

    /** Duration of a period in microseconds, or {@link Long#MIN_VALUE + 1} when unknown. */
    public abstract long getPeriodDurationUs(int periodIndex);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
