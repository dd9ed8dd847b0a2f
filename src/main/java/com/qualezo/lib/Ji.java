package com.qualezo.lib;

/**
 * Counts of one: both getWindowCount() and getPeriodCount() return 1, and only the shared b object maps to index 0.
 */
public final class Ji extends MediaTimeline {

  public static final Object b = new Object();

  public final long c;
  public final long d;
  public final long e;
  public final long f;
  public final long g;
  public final long h;
  public final boolean i;
  public final boolean j;
  public final Object k;

  public Ji(long e, boolean i, boolean j, Object k) {
    // c and d start at the sentinel; f is set equal to e.
    c = -9223372036854775807L;
    d = -9223372036854775807L;
    this.e = e;
    f = e;
    g = 0L;
    h = 0L;
    this.i = i;
    this.j = j;
    this.k = k;
  }

  @Override
  public MediaTimeline.Window getWindow(int i, MediaTimeline.Window b1, boolean z, long l) {
    Checks.checkIndex(i, 0, 1);
    if (z) {
      Object k = this.k;
    }
    // Example: h 0, l 5000 and f 3000 exceed the duration, so h becomes the sentinel.
    long h = this.h;
    // Shift the default position by the projection; an unknown or exceeded duration unsets it.
    if (this.j && l != 0L) {
      long f = this.f;
      if (f != -9223372036854775807L) {
        h += l;
        if (h > f) {
          h = -9223372036854775807L;
        }
      } else {
        h = -9223372036854775807L;
      }
    }
    long c = this.c;
    long d = this.d;
    boolean i1 = this.i;
    boolean j = this.j;
    long f = this.f;
    long g = this.g;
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
    // The shared b object is passed only when z is true, otherwise null. g is passed negated.
    a1.set(null, z ? b : null, 0, e, -g);
    return a1;
  }

  @Override
  public int getIndexOfPeriod(Object o) {
    return b.equals(o) ? 0 : -1;
  }

  @Override
  public Object getUidOfPeriod(int i) {
    Checks.checkIndex(i, 0, 1);
    return b;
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
