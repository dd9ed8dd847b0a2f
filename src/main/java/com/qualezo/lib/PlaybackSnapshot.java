/*
 * An immutable snapshot of a media period, a position, start and end values, and paused and muted
 * flags.
 */
package com.qualezo.lib;

import com.google.android.exoplayer2.source.MediaSource;

public final class PlaybackSnapshot {
  public final MediaSource.MediaPeriodId source;
  public final long position;
  public final long start;
  public final long end;
  public final boolean paused;
  public final boolean muted;

  public PlaybackSnapshot(MediaSource.MediaPeriodId source, long position, long start, long end,
                   boolean paused, boolean muted) {
    this.source = source;
    this.position = position;
    this.start = start;
    this.end = end;
    this.paused = paused;
    this.muted = muted;
  }

  /**
   * Returns a copy with only the position replaced; this object is unchanged.
   */
  public PlaybackSnapshot withPosition(long position) {
    return new PlaybackSnapshot(source, position, start, end, paused, muted);
  }
}
