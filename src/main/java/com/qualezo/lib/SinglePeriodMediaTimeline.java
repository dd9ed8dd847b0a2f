package com.qualezo.lib;

/**
 * Counts of one: both getWindowCount() and getPeriodCount() return 1, and only the shared PERIOD_UID object maps to index 0.
 */
public final class SinglePeriodMediaTimeline extends MediaTimeline {

  public static final Object PERIOD_UID = new Object();

  public final long c;
  public final long d;
  public final long periodDurationUs;
  public final long windowDurationUs;
  public final long windowPositionInPeriodUs;
  public final long windowDefaultStartPositionUs;
  public final boolean isSeekable;
  public final boolean isDynamic;
  public final Object tag;

  public SinglePeriodMediaTimeline(long e, boolean i, boolean j, Object k) {
    // c and d start at the sentinel; windowDurationUs is set equal to e.
    c = TIME_UNSET;
    d = TIME_UNSET;
    this.periodDurationUs = e;
    windowDurationUs = e;
    windowPositionInPeriodUs = 0L;
    windowDefaultStartPositionUs = 0L;
    this.isSeekable = i;
    this.isDynamic = j;
    this.tag = k;
  }

  @Override
  public MediaTimeline.Window getWindow(int i, MediaTimeline.Window b1, boolean z, long l) {
    Checks.checkIndex(i, 0, 1);
    if (z) {
      Object k = this.tag;
    }
    // Example: h 0, l 5000 and f 3000 exceed the duration, so h becomes the sentinel.
    long h = this.windowDefaultStartPositionUs;
    // Shift the default position by the projection; an unknown or exceeded duration unsets it.
    if (this.isDynamic && l != 0L) {
      long f = this.windowDurationUs;
      if (f != TIME_UNSET) {
        h += l;
        if (h > f) {
          h = TIME_UNSET;
        }
      } else {
        h = TIME_UNSET;
      }
    }
    long c = this.c;
    long d = this.d;
    boolean i1 = this.isSeekable;
    boolean j = this.isDynamic;
    long f = this.windowDurationUs;
    long g = this.windowPositionInPeriodUs;
    b1.isSeekable = i1;
    b1.isDynamic = j;
    b1.defaultPositionUs = h;
    b1.durationUs = f;
    b1.firstPeriodIndex = 0;
    b1.lastPeriodIndex = 0;
    b1.positionInFirstPeriodUs = g;
    return b1;
  }

  @Override
  public MediaTimeline.Period getPeriod(int i, MediaTimeline.Period a1, boolean z) {
    Checks.checkIndex(i, 0, 1);
    // The shared PERIOD_UID object is passed only when z is true, otherwise null. windowPositionInPeriodUs is passed negated.
    a1.set(null, z ? PERIOD_UID : null, 0, periodDurationUs, -windowPositionInPeriodUs);
    return a1;
  }

  @Override
  public int getIndexOfPeriod(Object o) {
    return PERIOD_UID.equals(o) ? 0 : -1;
  }

  @Override
  public Object getUidOfPeriod(int i) {
    Checks.checkIndex(i, 0, 1);
    return PERIOD_UID;
  }

  @Override
  public int getWindowCount() {
    return 1;
  }

  @Override
  public int getPeriodCount() {
    return 1;
  }

}
