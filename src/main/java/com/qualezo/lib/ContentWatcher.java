package com.qualezo.lib;

import android.database.DataSetObservable;

/**
 * Content read from a provider and kept until the provider reports a change (through a
 * {@link ContentWatcherObserver}): {@link #invalidate()} marks what is kept as stale, and
 * {@link #notifyChanged} tells the registered observers so they read it again.
 */
public class ContentWatcher {
    public final DataSetObservable observable = new DataSetObservable();
    /** True from a change until the content is read again. */
    public volatile boolean stale;

    public void invalidate() {
        stale = true;
    }

    public static void notifyChanged(ContentWatcher watcher) {
        watcher.observable.notifyChanged();
    }
}
