/*
 * Runs ExecutableTasks one at a time. enqueue adds a task to a pending deque and starts the next
 * one only when none is current. The single-thread pool runs whatever executeOn gives it.
 */
package com.qualezo.lib;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialTaskExecutor implements ExecutableTask.Callback {
    public final ThreadPoolExecutor executor;
    public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    public final ArrayDeque<ExecutableTask> pending = new ArrayDeque<>();
    public ExecutableTask current = null;

    public SerialTaskExecutor() {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Core and maximum size are both 1, so the pool has at most one worker, and the queue
        // holds any extra work.
        this.executor = new ThreadPoolExecutor(1, 1, 1, timeUnit, this.queue);
    }

    public void enqueue(ExecutableTask executableTask) {
        // The callback is set before the task can start, so the task can report back to this
        // executor.
        executableTask.callback = this;
        this.pending.add(executableTask);
        if (this.current == null) {
            runNext();
        }
    }

    public final void runNext() {
        // poll returns null on an empty deque, which clears current so that the next enqueue
        // starts work again.
        this.current = this.pending.poll();
        ExecutableTask executableTask = this.current;
        if (executableTask != null) {
            executableTask.executeOn(this.executor);
        }
    }
}
