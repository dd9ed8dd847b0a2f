/*
 * Base for state objects that hold an enabled flag and listeners. The copy-on-write list allows
 * adding listeners while the list is being iterated.
 */
package com.qualezo.lib;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableState {
    public boolean enabled;
    public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public ObservableState(boolean enabled) {
        this.enabled = enabled;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
