package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * An event queued for one subscription, linked to the next queued post. Instances are pooled:
 * take one with {@link #obtain} and give it back with {@link #recycle} once delivered.
 */
public final class PendingPost {
    public static final List<PendingPost> pool = new ArrayList<PendingPost>();
    public static final int MAX_POOL_SIZE = 10000;

    public Object event;
    public Subscription subscription;
    public PendingPost next;

    public PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    public static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    /** Clears the post and keeps it for reuse while the pool is not full. */
    public static void recycle(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            if (pool.size() < MAX_POOL_SIZE) {
                pool.add(pendingPost);
            }
        }
    }
}
