package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners of one kind, each registered at most once. Iteration runs over a snapshot, so a
 * listener may add or remove listeners while it is being called.
 */
public class ListenerRegistry<T> implements Iterable<T> {
    public final List<T> listeners;

    public ListenerRegistry(int capacity) {
        listeners = new ArrayList<>(capacity);
    }

    /** Adds the listener when registered is true, removes it otherwise. */
    public synchronized void set(T listener, boolean registered) {
        if (registered) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    public synchronized boolean isEmpty() {
        return listeners.isEmpty();
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(listeners).iterator();
    }
}
