package com.qualezo.lib;

import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task with a scheduling priority and a sequence number for ordering tasks of equal priority
 * (see NetworkAwareExecutor). When run it sets its thread's priority and runs the wrapped task.
 */
public class PrioritizedRunnable implements Runnable {
    public static final AtomicInteger SEQUENCE = new AtomicInteger();

    public final Runnable delegate;
    /** Thread priority as in {@link Process#setThreadPriority(int)}; 0 is the default. */
    public final int threadPriority;
    public final int sequence;
    public BackgroundHandler.Priority priority = BackgroundHandler.Priority.NORMAL;

    public PrioritizedRunnable(Runnable delegate, int threadPriority) {
        this.delegate = delegate;
        this.threadPriority = threadPriority;
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public BackgroundHandler.Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        Process.setThreadPriority(threadPriority);
        delegate.run();
    }
}
