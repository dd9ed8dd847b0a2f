/*
 * Abstract lifecycle owner that tracks observers and names its states and events.
 */
package com.qualezo.lib;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Lifecycle {
    public Lifecycle() {
        new AtomicReference<>();
    }

    public abstract void addObserver(LifecycleObserver observer);

    public abstract void removeObserver(LifecycleObserver observer);

    public enum State {
        DESTROYED,
        INITIALIZED,
        CREATED,
        STARTED,
        RESUMED;

        /**
         * Compares by declaration order, so STARTED.isAtLeast(CREATED) is true and DESTROYED is
         * below every other state.
         */
        public boolean isAtLeast(State state) {
            return compareTo(state) >= 0;
        }
    }

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY
    }
}
