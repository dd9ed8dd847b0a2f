/*
 * Wraps the platform default factory, which sets the thread group, priority and non-daemon status,
 * and only renames each thread it returns; the atomic counter keeps numbers unique when threads
 * are made concurrently.
 */
package com.qualezo.lib;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names each thread it makes after a prefix and a running number: "GAC_Executor[0]", "GAC_Executor[1]", ... */
public final class ThreadFactoryNamed implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();
    private final ThreadFactory base = Executors.defaultThreadFactory();

    public ThreadFactoryNamed(String prefix) {
        java.util.Objects.requireNonNull(prefix, "Name must not be null");
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = base.newThread(runnable);
        // getAndIncrement returns the old value, so the first thread is numbered 0.
        thread.setName(prefix + "[" + count.getAndIncrement() + "]");
        return thread;
    }
}
