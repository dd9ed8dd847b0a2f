/*
 * Single-instance executor that posts each command to a main-looper handler, so commands run later
 * on the main thread.
 */
package com.qualezo.lib;

import java.util.concurrent.Executor;

public enum  MainThreadExecutor2 implements Executor {
  INSTANCE(0);

  MainThreadExecutor2(int i) {}

  @Override
  public final void execute(Runnable command) {
    LooperHandlers.newHandler(LooperHandlers.mainLooper()).post(command);
  }
}
