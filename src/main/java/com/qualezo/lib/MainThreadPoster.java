/*
 * Keeps a singly linked queue of PendingPost items, guarded by this object's lock. Any thread
 * fills it through enqueue, and handleMessage empties it on the looper's thread, passing each item
 * to eventBus.invokeFromPoster. handlerActive records whether a message is already pending or
 * being handled, so enqueue sends no second message while a drain is under way.
 */
package com.qualezo.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Delivers queued events on the main thread in FIFO order. One handler message drains the queue
 * for at most maxMillisInsideHandleMessage, then hands the rest to a new message so the looper
 * stays responsive.
 */
public final class MainThreadPoster extends Handler {
    public final EventBus eventBus;
    public final int maxMillisInsideHandleMessage;
    public PendingPost head;
    public PendingPost tail;
    /**
     * Set by enqueue when it sends a message. Cleared when handleMessage finds the queue empty or
     * ends without rescheduling.
     */
    public boolean handlerActive;

    public MainThreadPoster(EventBus eventBus, Looper looper, int maxMillisInsideHandleMessage) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInsideHandleMessage = maxMillisInsideHandleMessage;
    }

    public final void enqueue(Subscription subscription, Object event) {
        // Obtained outside the lock; only linking the item and checking handlerActive need it.
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            if (tail != null) {
                tail.next = pendingPost;
                tail = pendingPost;
            } else {
                head = pendingPost;
                tail = pendingPost;
            }
            if (!handlerActive) {
                handlerActive = true;
                // If sendMessage returns false, ProcessingException is thrown after the item is
                // queued and with handlerActive still true.
                if (!sendMessage(obtainMessage())) {
                    throw new ProcessingException("Could not send handler message");
                }
            }
        }
    }

    /**
     * Removes and returns the head, or null when the queue is empty. Clearing tail on the last
     * item lets the next enqueue start a fresh list at head.
     */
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
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Checked again under the lock: an enqueue may have just added one.
                        pendingPost = poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeFromPoster(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // With a limit of 10 ms, once 10 ms have passed since the loop started, a new
                // message is posted and this one returns. The rest of the queue is delivered in
                // later messages.
                if (timeInMethod >= maxMillisInsideHandleMessage) {
                    if (!sendMessage(obtainMessage())) {
                        throw new ProcessingException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a follow-up message was sent. If invokeFromPoster throws, it
            // becomes false, so the next enqueue sends a new message.
            handlerActive = rescheduled;
        }
    }
}
