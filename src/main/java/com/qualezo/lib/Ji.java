package com.qualezo.lib;

/**
 * Counts of one: both a() and b() return 1, and only the shared b object maps to index 0.
 */
public final class Ji extends ch {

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
    c = TIME_UNSET;
    d = TIME_UNSET;
    this.e = e;
    f = e;
    g = 0L;
    h = 0L;
    this.i = i;
    this.j = j;
    this.k = k;
  }

  @Override
  public ch.b a(int i, ch.b b1, boolean z, long l) {
    Checks.checkIndex(i, 0, 1);
    if (z) {
      Object k = this.k;
    }
    // Example: h 0, l 5000 and f 3000 exceed the duration, so h becomes the sentinel.
    long h = this.h;
    // Shift the default position by the projection; an unknown or exceeded duration unsets it.
    if (this.j && l != 0L) {
      long f = this.f;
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
    boolean i1 = this.i;
    boolean j = this.j;
    long f = this.f;
    long g = this.g;
    b1.a = i1;
    b1.b = j;
    b1.e = h;
    b1.f = f;
    b1.c = 0;
    b1.d = 0;
    b1.g = g;
    return b1;
  }

  @Override
  public ch.a a(int i, ch.a a1, boolean z) {
    Checks.checkIndex(i, 0, 1);
    // The shared b object is passed only when z is true, otherwise null. g is passed negated.
    a1.a(null, z ? b : null, 0, e, -g);
    return a1;
  }

  @Override
  public int a(Object o) {
    return b.equals(o) ? 0 : -1;
  }

  @Override
  public Object a(int i) {
    Checks.checkIndex(i, 0, 1);
    return b;
  }

  @Override
  public int a() {
    return 1;
  }

  @Override
  public int b() {
    return 1;
  }

}
