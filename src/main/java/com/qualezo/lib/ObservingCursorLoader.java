/*
 * Base cursor loader that reloads when a content URI changes. Subclasses supply the cursor through
 * loadCursor and the watched URI through getNotifyUri. registerObserver attaches a
 * CursorChangeObserver to the app's content resolver for that URI and its descendants, and onReset
 * detaches it. On each accepted change, the loader forces a load while started and otherwise only
 * sets contentChanged.
 */
package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public abstract class ObservingCursorLoader<T extends Cursor> extends CursorLoaderBase<T> {

    public CursorChangeObserver observer;
    public Context context;
    public Handler handler;

    public ObservingCursorLoader(Context context) {
        super(context);
        handler = new Handler();

        this.context = context;
    }

    public abstract T loadCursor();

    public abstract Uri getNotifyUri();

    @Override
    public void onReset() {
        unregisterObserver();
    }

    public boolean shouldDeliverSelfNotifications() {
        return true;
    }

    public CursorChangeObserver createObserver() {
        return new CursorChangeObserver(context, handler, null);
    }

    public class CursorChangeObserver extends ContentObserverBase {

        public UriInterceptor filter;

        public CursorChangeObserver(Context context, Handler handler, UriInterceptor filter) {
            super(context, handler);
            this.filter = filter;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return shouldDeliverSelfNotifications();
        }

        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange) {
            // With no filter every change is accepted. Otherwise the filter must accept a null
            // URI, because this older callback carries none.
            boolean shouldProcess = filter != null && !filter.handlesUri(null) ? false : true;
            if (shouldProcess) {
                onContentChanged();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            boolean shouldProcess = filter != null && !filter.handlesUri(uri) ? false : true;
            if (shouldProcess) {
                // Only a started loader reloads at once; a stopped one records contentChanged
                // instead.
                if (started) {
                    onForceLoad();
                } else {
                    contentChanged = true;
                }
            }
        }
    }

    @Override
    public final void onAbandon() {
        onForceLoad();
    }

    /**
     * Does nothing while an observer is already attached or when getNotifyUri returns null, so
     * repeated calls register at most one observer. The method is synchronized together with
     * unregisterObserver so the observer field and the resolver registration change together.
     */
    public final synchronized void registerObserver() {
        if (observer == null) {
            Uri uri = getNotifyUri();
            if (uri != null) {
                observer = createObserver();
                AppContext.getInstance().contentResolver.registerContentObserver(uri, true, observer);
            }
        }
    }

    public final synchronized void unregisterObserver() {
        if (observer != null) {
            AppContext.getInstance().contentResolver.unregisterContentObserver(observer);
            observer = null;
        }
    }
}
