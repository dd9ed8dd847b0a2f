package com.qualezo.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes one instance per key on first request and hands the same one out after that.
 */
public abstract class LazyInstanceCache {
    private final Map<Object, Object> instances = new HashMap<>();

    public final Object get(Object key) {
        synchronized (instances) {
            Object instance = instances.get(key);
            if (instance == null) {
                instance = create(key);
                instances.put(key, instance);
            }
            return instance;
        }
    }

    public abstract Object create(Object key);
}
