package com.qualezo.lib;

import com.google.android.exoplayer2.Format;

/**
 * A holder for a {@link Format}.
 */
public final class MediaFormatHolder {

  /**
   * The held {@link Format}.
   */
  public Format format;

}
