package com.qualezo.lib;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
  /** Runs each task directly on the calling thread. */
  public static final Executor DIRECT_EXECUTOR = (Runnable r) -> r.run();

  /** Creates a single-thread executor whose idle thread ends after 30 seconds. */
  public static Executor createIidExecutor() {
    // Core size 0 with an unbounded queue never starts a second thread, so tasks run one at a time
    // in submission order.
    return new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            (Runnable r) -> new Thread(r, "firebase-iid-executor"));
  }
}
