package com.qualezo.lib;

/**
 * A timeline of one window holding one period of known duration; a dynamic one may still grow
 * (e.g. a stream still being written).
 */
public final class SingleTimeline extends Timeline {
    public final long durationUs;
    public final boolean isDynamic;
    public final boolean isSeekable;
    public final Object tag;

    public SingleTimeline(long durationUs, boolean isDynamic, boolean isSeekable, Object tag) {
        this.durationUs = durationUs;
        this.isDynamic = isDynamic;
        this.isSeekable = isSeekable;
        this.tag = tag;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public int getPeriodCount() {
        return 1;
    }

    @Override
    public long getPeriodDurationUs(int periodIndex) {
        if (periodIndex != 0) {
            throw new IndexOutOfBoundsException("period " + periodIndex);
        }
        return durationUs;
    }
}
