package com.qualezo.lib;

/**
 * Delivers every event on its own task of the bus's executor, so slow subscribers run in
 * parallel and never hold up the posting thread. Posts are taken in FIFO order.
 */
public final class AsyncPoster implements Runnable {
    public final EventBus eventBus;
    public PendingPost head;
    public PendingPost tail;

    public AsyncPoster(EventBus eventBus) {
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
        }
        eventBus.executorService.execute(this);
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

    @Override
    public void run() {
        PendingPost pendingPost = poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeFromPoster(pendingPost);
    }
}
