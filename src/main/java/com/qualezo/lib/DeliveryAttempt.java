package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;

public class DeliveryAttempt {
  public long attemptId;
  public Segments segments = new Segments();
  public long when = 0;
  public boolean failed = false;
  public String failureReason = "";
  public boolean deliveryReceiptRequested = false;
  public boolean handedOff = false;
  /** Who confirmed delivery: the report's address, "" for a report without one, null for none. */
  public String deliveredTo;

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
        + ",deliveredTo="
        + deliveredTo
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

  /**
   * Records a delivery report for the whole attempt (an MMS goes as one part): every segment gets
   * the delivered flag, and the time when delivered; an attempt with no segments gets one. The
   * reporting address is kept in deliveredTo.
   */
  public void setDelivered(boolean delivered, String address) {
    if (segments.isEmpty()) {
      segments.add(new Segment());
    }
    long now = System.currentTimeMillis();
    for (Segment segment : segments) {
      segment.delivered = delivered;
      segment.time = delivered ? now : 0;
    }
    deliveredTo = address;
  }

  public void setFailedWithReason(boolean failed, String error) {
    this.failed = failed;
    // A null error is stored as an empty string.
    this.failureReason = error == null ? "" : error;
  }

  /** The state of one part of a text split for sending. */
  public static class Segment {
    /** The platform reported the part as sent. */
    public boolean sent;
    /** A delivery report came back for the part. */
    public boolean delivered;
    /** When the delivery report came back; 0 until then. */
    public long time;

    @Override
    public String toString() {
      return "[sent=" + sent + ",delivered=" + delivered + ",time=" + time + "]";
    }
  }

  /** The states of the parts, in part order. */
  public static class Segments extends ArrayList<Segment> {
    /** The last part; the list must not be empty. */
    public Segment last() {
      return get(size() - 1);
    }
  }
}
