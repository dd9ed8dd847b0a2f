/*
 * Names each new thread "ModernAsyncTask #n", with n counting up from 1.
 */
package com.qualezo.lib;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link java.util.concurrent.ThreadFactory} implementation which numbers the threads it creates.
 */
public final class TaskThreadFactory implements ThreadFactory {
    /**
     * Atomic, so threads created at the same time still get distinct numbers.
     */
    public final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable pRunnable) {
        return new Thread(pRunnable, StringBuilders.of("ModernAsyncTask #").append(threadNumber.getAndIncrement()).toString());
    }
}
