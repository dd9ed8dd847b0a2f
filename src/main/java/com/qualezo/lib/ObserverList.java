/*
 * Stores observer holders in a copy-on-write list, each pairing a value with a Handler and a
 * removed flag.
 */
package com.qualezo.lib;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverList<T> {
    public final CopyOnWriteArrayList<ObserverHolder<T>> observers = new CopyOnWriteArrayList<>();

    static final class ObserverHolder<T> {
        public T value;
        public Handler handler;
        public boolean removed;

        /**
         * Delivers the holder's value to the observer unless the holder has been marked removed.
         */
        public void dispatch(Observer<T> observer) {
            if (!removed) {
                observer.onEvent(value);
            }
        }
    }

    public interface Observer<T> {
        public void onEvent(T t);
    }
}
