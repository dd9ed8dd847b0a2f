/*
 * Caches the loader's result for ttlMillis of uptime; get reloads only once uptime passes
 * expiresAt, and the starting expiresAt of -1 forces a load on the first call.
 */
package com.qualezo.lib;

import android.os.SystemClock;

public class CachedValue<T> {
    public T value = null;
    public long expiresAt = -1L;
    public ValueHolder<T> loader;
    public int ttlMillis;

    public CachedValue(ValueHolder<T> loader, int ttlMillis) {
        this.loader = loader;
        this.ttlMillis = ttlMillis;
    }

    public T get() {
        long now = SystemClock.uptimeMillis();
        if (now > expiresAt) {
            value = loader.getValue();
            expiresAt = now + ttlMillis;
        }
        return value;
    }
}
