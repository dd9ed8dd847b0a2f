package com.qualezo.lib;

import android.os.Handler;
import android.os.Message;

/**
 * Wraps a {@link Handler}.
 */
public final class Mk {

  public final Handler a;

  public Mk(Handler a) {
    this.a = a;
  }

  /**
   * Messages obtained here target the wrapped handler.
   */
  public Message a(int id, Object obj) {
    return a.obtainMessage(id, obj);
  }

  public Message a(int id, int arg1, int arg2) {
    return a.obtainMessage(id, arg1, arg2);
  }

  /**
   * Returns false when the message could not be enqueued.
   */
  public boolean a(int what) {
    return a.sendEmptyMessage(what);
  }

}
