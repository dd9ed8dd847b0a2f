package com.qualezo.lib;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A component the dependency container provides to its users: a thread-safe store of shared named
 * values.
 */
public final class ProvidedComponent {
    public final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

    public final Object get(String name) {
        return values.get(name);
    }

    /** @return the value stored before, or null */
    public final Object put(String name, Object value) {
        return values.put(name, value);
    }
}
