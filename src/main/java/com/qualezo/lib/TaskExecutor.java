package com.qualezo.lib;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a small thread pool and carries the outcome of the work it runs: a result, a
 * failure or a cancellation, settled once. Later attempts to settle it are ignored.
 *
 * @param <T> type of the result
 */
public class TaskExecutor<T> implements Executor {
    public final ThreadPoolExecutor pool;
    public final Object lock = new Object();
    public boolean complete;
    public boolean cancelled;
    public T result;
    public Exception exception;

    /**
     * @param threads          most threads that run at once; idle ones end after the keep-alive
     * @param keepAliveSeconds how long an idle thread waits for more work
     */
    public TaskExecutor(int threads, int keepAliveSeconds) {
        pool = new ThreadPoolExecutor(threads, threads, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }

    /** @return whether this call settled the outcome */
    public final boolean setResult(T value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            lock.notifyAll();
            return true;
        }
    }

    /** @return whether this call settled the outcome */
    public final boolean setException(Exception error) {
        if (error == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = error;
            lock.notifyAll();
            return true;
        }
    }

    /** @return whether this call settled the outcome */
    public final boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            cancelled = true;
            lock.notifyAll();
            return true;
        }
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /**
     * Waits until the outcome is settled and returns the result; a failure is rethrown wrapped in
     * an IllegalStateException, a cancellation gives an IllegalStateException.
     */
    public final T awaitResult() throws InterruptedException {
        synchronized (lock) {
            while (!complete) {
                lock.wait();
            }
            if (cancelled) {
                throw new IllegalStateException("Task was cancelled");
            }
            if (exception != null) {
                throw new IllegalStateException(exception);
            }
            return result;
        }
    }
}
