/*
 * Single-instance executor that posts every runnable to the main looper, creating a new Handler
 * for each execute call.
 */
package com.qualezo.lib;

import android.os.Handler;

import java.util.concurrent.Executor;

public enum MainThreadExecutor implements Executor {
  INSTANCE(0);

  MainThreadExecutor(int value) {}

  @Override public final void execute(Runnable r) {
    Handler handler = LooperHandlers.newHandler(LooperHandlers.mainLooper());
    handler.post(r);
  }
}
