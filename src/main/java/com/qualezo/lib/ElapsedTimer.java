/*
 * Measures milliseconds past a deadline on the uptime clock. start sets the deadline duration ms
 * ahead; getElapsedMillis returns 0 until the deadline passes, and after pause the reading stays
 * fixed at the paused time.
 */
package com.qualezo.lib;

import android.os.SystemClock;

public class ElapsedTimer {
  public long deadline;
  public long pausedAt;

  public void start(int duration) {
    deadline = SystemClock.uptimeMillis() + duration;
    pausedAt = -1;
  }

  public void pause() {
    pausedAt = SystemClock.uptimeMillis();
  }

  public long getElapsedMillis() {
    return Math.max(0, (pausedAt == -1 ? SystemClock.uptimeMillis() : pausedAt) - deadline);
  }
}
