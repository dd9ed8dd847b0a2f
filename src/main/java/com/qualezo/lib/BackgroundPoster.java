package com.qualezo.lib;

import android.util.Log;

/**
 * Delivers events off the main thread, one after another in FIFO order, on a single task of the
 * bus's executor. The task waits up to a second for more posts before it ends; the next enqueue
 * then starts a new one.
 */
public final class BackgroundPoster implements Runnable {
    public final EventBus eventBus;
    public PendingPost head;
    public PendingPost tail;
    public volatile boolean executorRunning;

    public BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public final void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            if (tail != null) {
                tail.next = pendingPost;
                tail = pendingPost;
            } else {
                head = pendingPost;
                tail = pendingPost;
            }
            notifyAll();
            if (!executorRunning) {
                executorRunning = true;
                eventBus.executorService.execute(this);
            }
        }
    }

    public final synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    /** Takes the next post, waiting at most {@code maxMillisToWait} for one to arrive. */
    public final synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);
        }
        return poll();
    }

    @Override
    public void run() {
        try {
            while (true) {
                PendingPost pendingPost = poll(1000);
                if (pendingPost == null) {
                    synchronized (this) {
                        // Checked again under the lock: an enqueue may have just added one.
                        pendingPost = poll();
                        if (pendingPost == null) {
                            executorRunning = false;
                            return;
                        }
                    }
                }
                eventBus.invokeFromPoster(pendingPost);
            }
        } catch (InterruptedException e) {
            Log.w(EventBus.TAG, Thread.currentThread().getName() + " was interruppted", e);
        } finally {
            executorRunning = false;
        }
    }
}
