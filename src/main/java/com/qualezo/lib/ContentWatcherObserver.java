/*
 * Content observer that, on each change, first invalidates its ContentWatcher and then calls
 * ContentWatcher.notifyChanged for that watcher.
 */
package com.qualezo.lib;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentWatcherObserver extends ContentObserver {

    public final ContentWatcher owner;

    public ContentWatcherObserver(ContentWatcher owner, Handler handler) {
        super(null);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        owner.invalidate();
        ContentWatcher.notifyChanged(owner);
    }
}
