package com.qualezo.lib;

/**
 * A holder for a timestamp.
 */
public final class TimestampHolder {

  /**
   * A timestamp.
   */
  public long timeUs;

}
