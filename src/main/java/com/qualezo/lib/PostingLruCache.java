/*
 * LRU cache that never builds a value itself. On a miss for a non-null key, it posts a resolve
 * task for that key to the owner's handler, reusing any task already pending for the key, and
 * returns null.
 */
package com.qualezo.lib;

import android.util.LruCache;

public class PostingLruCache extends LruCache {

    public final ImageCache owner;

    public PostingLruCache(ImageCache owner, int size) {
        super(size);
        this.owner = owner;
    }

    @Override
    public Object create(Object o) {
        if (o != null) {
            ImageCache owner = this.owner;
            Runnable runnable = (Runnable) owner.pendingRunnables.get(o);
            if (runnable == null) {
                runnable = () -> owner.onResolve(o);
            }
            owner.handler.post(runnable);
            owner.pendingRunnables.put(o, runnable);
        }
        return null;
    }
}
