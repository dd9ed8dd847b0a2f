/*
 * Pairs a value with the uptime clock reading taken at construction, a clock that does not count
 * deep sleep.
 */
package com.qualezo.lib;

import android.os.SystemClock;

public class TimestampedValue<T> {
  public final T value;
  public long timestamp;

  public TimestampedValue(T value) {
    this.value = value;
    timestamp = SystemClock.uptimeMillis();
  }
}
