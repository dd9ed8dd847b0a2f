/*
 * Holds two shared executors. MAIN_THREAD posts each task to a handler on the main looper, so
 * tasks run later on that thread in post order. BACKGROUND is a DirectExecutor.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
  public static final Executor MAIN_THREAD = new MainThreadExecutor();

  public static final Executor BACKGROUND = new DirectExecutor();

  private static final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posts the command to the main thread's handler.
     */
    @Override
    public void execute(Runnable command) {
      handler.post(command);
    }
  }
}
