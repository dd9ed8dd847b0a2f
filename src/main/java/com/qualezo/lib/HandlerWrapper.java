package com.qualezo.lib;

import android.os.Handler;
import android.os.Message;

/**
 * Wraps a {@link Handler}.
 */
public final class HandlerWrapper {

  public final Handler handler;

  public HandlerWrapper(Handler handler) {
    this.handler = handler;
  }

  /**
   * Messages obtained here target the wrapped handler.
   */
  public Message obtainMessage(int id, Object obj) {
    return handler.obtainMessage(id, obj);
  }

  public Message obtainMessage(int id, int arg1, int arg2) {
    return handler.obtainMessage(id, arg1, arg2);
  }

  /**
   * Returns false when the message could not be enqueued.
   */
  public boolean sendEmptyMessage(int what) {
    return handler.sendEmptyMessage(what);
  }

}
