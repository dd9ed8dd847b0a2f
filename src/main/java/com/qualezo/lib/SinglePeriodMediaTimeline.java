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

  public SinglePeriodMediaTimeline(long durationUs, boolean isSeekable, boolean isDynamic, Object tag) {
    // c and d start at the sentinel; windowDurationUs is set equal to durationUs.
    c = TIME_UNSET;
    d = TIME_UNSET;
    this.periodDurationUs = durationUs;
    windowDurationUs = durationUs;
    windowPositionInPeriodUs = 0L;
    windowDefaultStartPositionUs = 0L;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.tag = tag;
  }

  @Override
  public MediaTimeline.Window getWindow(int windowIndex, MediaTimeline.Window window, boolean setTag, long defaultPositionProjectionUs) {
    Checks.checkIndex(windowIndex, 0, 1);
    // Example: defaultPositionUs 0, a projection of 5000 and a duration of 3000 exceed the duration, so
    // defaultPositionUs becomes the sentinel.
    long defaultPositionUs = this.windowDefaultStartPositionUs;
    // Shift the default position by the projection; an unknown or exceeded duration unsets it.
    if (this.isDynamic && defaultPositionProjectionUs != 0L) {
      if (windowDurationUs != TIME_UNSET) {
        defaultPositionUs += defaultPositionProjectionUs;
        if (defaultPositionUs > windowDurationUs) {
          defaultPositionUs = TIME_UNSET;
        }
      } else {
        defaultPositionUs = TIME_UNSET;
      }
    }
    window.isSeekable = isSeekable;
    window.isDynamic = isDynamic;
    window.defaultPositionUs = defaultPositionUs;
    window.durationUs = windowDurationUs;
    window.firstPeriodIndex = 0;
    window.lastPeriodIndex = 0;
    window.positionInFirstPeriodUs = windowPositionInPeriodUs;
    return window;
  }

  @Override
  public MediaTimeline.Period getPeriod(int periodIndex, MediaTimeline.Period period, boolean setIds) {
    Checks.checkIndex(periodIndex, 0, 1);
    // The shared PERIOD_UID object is passed only when setIds is true, otherwise null. windowPositionInPeriodUs is passed negated.
    period.set(null, setIds ? PERIOD_UID : null, 0, periodDurationUs, -windowPositionInPeriodUs);
    return period;
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    return PERIOD_UID.equals(uid) ? 0 : -1;
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    Checks.checkIndex(periodIndex, 0, 1);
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
