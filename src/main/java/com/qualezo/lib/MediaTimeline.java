package com.qualezo.lib;

/**
 * A media timeline: a number of windows (what the user can play, seek and see a duration for) made
 * of periods (the underlying pieces of media). Subclasses answer for their windows and periods by
 * index. Times are in microseconds; -9223372036854775807 stands for an unknown time.
 */
public abstract class MediaTimeline {

    /** Unset or unknown time. */
    public static final long TIME_UNSET = -9223372036854775807L;

    /**
     * A period: its ids, the window it belongs to, its duration and its start within the window.
     */
    public static final class Period {
        public Object id;
        public Object uid;
        public int windowIndex;
        public long durationUs;
        public long positionInWindowUs;

        /** Sets every field at once and returns this period. */
        public final Period set(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs) {
            this.id = id;
            this.uid = uid;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            this.positionInWindowUs = positionInWindowUs;
            return this;
        }

        public final long getDurationMs() {
            return durationUs == TIME_UNSET ? TIME_UNSET : durationUs / 1000;
        }
    }

    /**
     * A window: whether it can be seeked in and may change, the periods it covers, its default
     * start position, its duration and its start within the first period.
     */
    public static final class Window {
        /** Seekable. */
        public boolean isSeekable;
        /** Dynamic: the window may change, for example a live stream. */
        public boolean isDynamic;
        /** Index of the first period. */
        public int firstPeriodIndex;
        /** Index of the last period. */
        public int lastPeriodIndex;
        /** Default start position. */
        public long defaultPositionUs;
        /** Duration. */
        public long durationUs;
        /** Position of the window's start in its first period. */
        public long positionInFirstPeriodUs;

        public final long getDurationMs() {
            return durationUs == TIME_UNSET ? TIME_UNSET : durationUs / 1000;
        }
    }

    /** Number of windows. */
    public abstract int getWindowCount();

    /** Number of periods. */
    public abstract int getPeriodCount();

    /**
     * Fills the window at the index. The default start position is moved on by
     * defaultPositionProjectionUs where the window allows it.
     */
    public abstract Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs);

    /** Fills the period at the index; setIds also sets its ids. */
    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    /** Index of the period with the uid, -1 when there is none. */
    public abstract int getIndexOfPeriod(Object uid);

    /** Uid of the period at the index. */
    public abstract Object getUidOfPeriod(int periodIndex);

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }
}
