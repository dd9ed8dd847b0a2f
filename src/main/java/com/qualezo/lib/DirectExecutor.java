/*
 * Runs each task at once on the calling thread, so any exception the task throws propagates out of
 * execute.
 */
package com.qualezo.lib;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

  public DirectExecutor() {}

  @Override
  public final void execute(Runnable runnable) {
    runnable.run();
  }

}
