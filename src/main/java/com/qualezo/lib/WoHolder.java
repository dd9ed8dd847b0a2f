package com.qualezo.lib;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Holds the factory that makes the background executors of the API client. */
public class WoHolder {
    public static final WoHolder instance = new WoHolder();

    /**
     * A pool of {@code threads} threads, which end after a minute idle, running at the given
     * {@link android.os.Process} thread priority (9 is between background and lowest).
     */
    public ExecutorService newExecutor(int threads, ThreadFactory factory, int priority) {
        ThreadFactory prioritized = runnable -> factory.newThread(() -> {
            Process.setThreadPriority(priority);
            runnable.run();
        });
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), prioritized);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }
}
