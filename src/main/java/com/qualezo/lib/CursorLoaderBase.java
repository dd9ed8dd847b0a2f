package com.qualezo.lib;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * A {@link Loader} of cursors: the query ({@link #loadCursor()}) runs on a background thread, the
 * result comes back on the main thread to the loader's listener, and a replaced cursor is closed.
 * A load that a later load or a cancel overtook is dropped (its cursor closed). After each load
 * that is delivered, the subclass starts watching for changes ({@link #registerObserver()}).
 */
public abstract class CursorLoaderBase<T extends Cursor> extends Loader<T> {

    /** Told when a load finished while the loader was started. */
    public interface ResultListener<D> extends Loader.OnLoadCompleteListener<D> {
        void onLoadComplete(Loader<D> loader, D data);
    }

    public static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public T cursor;
    /** Counts loads and cancels; a finished load only delivers if it is still the latest. */
    public int loadGeneration;
    public boolean loading;

    public CursorLoaderBase(Context context) {
        super(context);
    }

    /** Runs the query; called on a background thread. */
    public abstract T loadCursor();

    /** Starts watching the loaded content for changes. */
    public abstract void registerObserver();

    public void startLoading() {
        started = true;
        reset = false;
        abandoned = false;
        onStartLoading();
    }

    /** Delivers what is already loaded, and loads when nothing is or the content changed. */
    public void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (contentChanged || cursor == null) {
            contentChanged = false;
            forceLoad();
        }
    }

    /** The watched content changed: reload now when started, else on the next start. */
    public void onContentChanged() {
        if (started) {
            forceLoad();
        } else {
            contentChanged = true;
        }
    }

    public void stopLoading() {
        started = false;
        cancelLoad();
    }

    public boolean cancelLoad() {
        return onCancelLoad();
    }

    @Override
    public boolean onCancelLoad() {
        boolean wasLoading = loading;
        loading = false;
        loadGeneration++;
        return wasLoading;
    }

    @Override
    public void onForceLoad() {
        final int generation = ++loadGeneration;
        loading = true;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = loadCursor();
                    if (result != null) {
                        // Fills the cursor's window here, off the main thread.
                        result.getCount();
                    }
                } catch (RuntimeException e) {
                    Logger3.warn("Txtr:app", "%s: load failed: %s", CursorLoaderBase.this, e);
                }
                final T loaded = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(generation, loaded);
                    }
                });
            }
        });
    }

    public final void onLoaded(int generation, T result) {
        if (generation != loadGeneration || reset || abandoned) {
            closeQuietly(result);
            return;
        }
        loading = false;
        registerObserver();
        deliverResult(result);
    }

    /** Hands result to the listener (when started) and closes the cursor it replaces. */
    @SuppressWarnings("unchecked")
    public void deliverResult(T result) {
        if (reset) {
            closeQuietly(result);
            return;
        }
        T old = cursor;
        cursor = result;
        if (started && listener instanceof ResultListener) {
            ((ResultListener<T>) listener).onLoadComplete(this, result);
        }
        if (old != null && old != result) {
            closeQuietly(old);
        }
    }

    @Override
    public void onReset() {
        cancelLoad();
        closeQuietly(cursor);
        cursor = null;
    }

    public void abandon() {
        abandoned = true;
        onAbandon();
    }

    @Override
    public void onAbandon() {
        cancelLoad();
    }

    public static void closeQuietly(Cursor c) {
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }
}
