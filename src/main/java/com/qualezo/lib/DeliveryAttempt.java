package com.qualezo.lib;

import java.util.Iterator;

public class DeliveryAttempt {
  public long attemptId;
  public SegmentList segments = new SegmentList();
  public long when = 0;
  public boolean failed = false;
  public String failureReason = "";
  public boolean deliveryReceiptRequested = false;
  public boolean handedOff = false;

  /**
   * Sets the delivered flag and time on a single segment. Numbers at or past the segment count are
   * ignored.
   */
  public void markSent(int segmentNumber) {
    if (segmentNumber >= segments.size()) return;
    segments.get(segmentNumber).delivered = true;
    segments.get(segmentNumber).time = System.currentTimeMillis();
  }

  /**
   * Sets sent on this segment and on every earlier one, so acknowledging 2 marks segments 0, 1 and
   * 2.
   */
  public void markAcknowledged(int segmentNumber) {
    if (segmentNumber >= segments.size()) return;
    for (int i = 0; i <= segmentNumber; i++) {
      segments.get(i).sent = true;
    }
  }

  /**
   * The id is the start time in milliseconds, so two attempts started in the same millisecond
   * share an id. Earlier segments are discarded.
   */
  public long startAttempt(int numSegments) {
    when = System.currentTimeMillis();
    this.attemptId = when;
    segments.clear();
    handedOff = true;
    for (int i = 0; i < numSegments; i++) {
      segments.add(new Segment());
    }
    return this.attemptId;
  }

  @Override
  public String toString() {
    return ToStringHelper.describe(this)
        + "[attemptId="
        + attemptId
        + ",handedOff="
        + handedOff
        + ",segments="
        + segments
        + ",when="
        + when
        + ",failed="
        + failed
        + ",deliveryReceiptRequested="
        + deliveryReceiptRequested
        + "]";
  }

  /**
   * False with no segments; otherwise only the last segment's delivered flag counts.
   */
  public boolean isDelivered() {
    return segments.size() != 0 && (segments.isEmpty() || segments.last().delivered);
  }

  /**
   * Returns 0 with no segments. Otherwise it returns the latest segment time, and segments that
   * were never marked contribute 0.
   */
  public long getLastSentTime() {
    long lastSentTime = 0;
    if (segments.size() == 0) return lastSentTime;

    for (Iterator<Segment> i = segments.iterator(); i.hasNext(); ) {
      Segment di = i.next();
      lastSentTime = Math.max(lastSentTime, di.time);
    }
    return lastSentTime;
  }

  /**
   * Clears any earlier reason.
   */
  public void setFailed(boolean failed) {
    this.failed = failed;
    failureReason = "";
  }

  public boolean isAcknowledged() {
    return segments.size() != 0 && (segments.isEmpty() || segments.last().sent);
  }

  public void setFailedWithReason(boolean failed, String error) {
    this.failed = failed;
    // A null error is stored as an empty string.
    this.failureReason = error == null ? "" : error;
  }
}
