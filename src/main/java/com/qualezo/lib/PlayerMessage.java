/*
 * Carries a typed payload to a Receiver for a window and position in a Timeline, and hands itself
 * to the sender for delivery. Fields are filled in before send(), which may run only once, and
 * processing state is updated under the object's lock.
 */
package com.qualezo.lib;

import android.os.Handler;

import com.google.android.exoplayer2.C;

public final class PlayerMessage {

  public interface Sender {
  }

  public interface Receiver {
    void handleMessage(int messageType, Object message) throws PlaybackFailure;
  }

  public final Sender sender;
  public final Receiver target;
  public final Timeline timeline;

  public int type;
  public Object payload;
  public Handler handler;
  public int windowIndex;
  public long positionMs;
  public boolean enabled;
  public boolean sent;
  public boolean delivered;
  public boolean processed;

  public PlayerMessage(
      Sender sender,
      Receiver target,
      Timeline timeline,
      int defaultWindowIndex,
      Handler defaultHandler) {
    this.sender = sender;
    this.target = target;
    this.timeline = timeline;
    this.handler = defaultHandler;
    this.windowIndex = defaultWindowIndex;
    // no position set
    this.positionMs = C.TIME_UNSET;
    this.enabled = true;
  }

  public synchronized boolean isDelivered() {
    return delivered;
  }


  /**
   * Fails if the message was already sent, or if no position is set and the message is disabled.
   * Otherwise it marks the message sent and passes it to the sender, which must be a
   * PlaybackController.
   */
  public PlayerMessage send() {
    Checks.checkState(!sent);
    if (positionMs == C.TIME_UNSET) {
      Checks.checkArgument(enabled);
    }
    sent = true;
    ((PlaybackController) sender).sendMessage(this);
    return this;
  }
  /**
   * The flag is ORed in, so processed never goes back to false; notifyAll wakes any thread waiting
   * on this object.
   */
  public synchronized void setProcessed(boolean isProcessed) {
    processed |= isProcessed;
    notifyAll();
  }
}
