/*
 * Creates threads through Executors.defaultThreadFactory, wrapping each runnable in a
 * PrioritizedRunnable with argument 0 and naming it threadName, which the constructor rejects when
 * null.
 */
package com.qualezo.lib;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String threadName;

    public NamedThreadFactory(String threadName) {
        Logger2.checkNotNull((Object) threadName, (Object) "Name must not be null");
        this.threadName = threadName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new PrioritizedRunnable(runnable, 0));
        // Every thread gets this same name, with no counter suffix.
        newThread.setName(this.threadName);
        return newThread;
    }
}
