package com.qualezo.lib;

import java.lang.ref.ReferenceQueue;

/**
 * Key of {@link ThrowableMap}: a weak reference to the primary throwable. Built without a queue it
 * only serves lookups; the stored key is registered with the map's queue so it can be purged once
 * the throwable is collected.
 */
public final class WeakThrowableKey extends ThrowableKey {
    public WeakThrowableKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
    }
}
