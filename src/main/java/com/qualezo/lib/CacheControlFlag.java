package com.qualezo.lib;

/** Cache flags. */
public enum CacheControlFlag {
  NO_CACHE(1), NO_STORE(2);

  public final int flag;

  CacheControlFlag(int flag) {
    this.flag = flag;
  }

  /** Returns whether the no-cache flag is absent from the provided bitmap flags. */
  public static boolean isCacheAllowed(int flags) {
    // Only NO_CACHE is tested: flags 2 allows caching, flags 1 or 3 do not.
    return (flags & NO_CACHE.flag) == 0;
  }
}
