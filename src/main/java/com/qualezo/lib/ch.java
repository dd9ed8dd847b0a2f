package com.qualezo.lib;

/**
 * A media timeline: a number of windows (what the user can play, seek and see a duration for) made
 * of periods (the underlying pieces of media). Subclasses answer for their windows and periods by
 * index. Times are in microseconds; -9223372036854775807 stands for an unknown time.
 */
public abstract class ch {

    /** Unset or unknown time. */
    public static final long TIME_UNSET = -9223372036854775807L;

    /**
     * A period: its ids, the window it belongs to, its duration and its start within the window.
     */
    public static final class a {
        public Object id;
        public Object uid;
        public int windowIndex;
        public long durationUs;
        public long positionInWindowUs;

        /** Sets every field at once and returns this period. */
        public final a a(Object id, Object uid, int windowIndex, long durationUs, long positionInWindowUs) {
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
    public static final class b {
        /** Seekable. */
        public boolean a;
        /** Dynamic: the window may change, for example a live stream. */
        public boolean b;
        /** Index of the first period. */
        public int c;
        /** Index of the last period. */
        public int d;
        /** Default start position. */
        public long e;
        /** Duration. */
        public long f;
        /** Position of the window's start in its first period. */
        public long g;

        public final long getDurationMs() {
            return f == TIME_UNSET ? TIME_UNSET : f / 1000;
        }
    }

    /** Number of windows. */
    public abstract int a();

    /** Number of periods. */
    public abstract int b();

    /**
     * Fills the window at the index. The default start position is moved on by
     * defaultPositionProjectionUs where the window allows it.
     */
    public abstract b a(int windowIndex, b window, boolean setTag, long defaultPositionProjectionUs);

    /** Fills the period at the index; setIds also sets its ids. */
    public abstract a a(int periodIndex, a period, boolean setIds);

    /** Index of the period with the uid, -1 when there is none. */
    public abstract int a(Object uid);

    /** Uid of the period at the index. */
    public abstract Object a(int periodIndex);

    public final boolean isEmpty() {
        return a() == 0;
    }
}
