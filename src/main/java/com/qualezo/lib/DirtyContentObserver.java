/*
 * Content observer that sets the shared ContentFlags.dirty flag to true on every change
 * notification, whatever selfChange says.
 */
package com.qualezo.lib;

import android.database.ContentObserver;
import android.os.Handler;

public final class DirtyContentObserver extends ContentObserver {

    public DirtyContentObserver(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        ContentFlags.dirty.set(true);
    }
}
