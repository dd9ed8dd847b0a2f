/*
 * Every loader enters through createAndStart, which wraps it in a LoaderInfo and puts it in the
 * store; initLoader reuses a stored one and restartLoader replaces it. The started flag decides
 * whether a new loader starts at once or waits for doStart, and the lifecycle observer drives
 * doStart, doStop and doDestroy over the whole store. getInfo and every walk cast store values to
 * LoaderInfo, so the store must hold nothing else.
 */
package com.qualezo.lib;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The {@link LoaderManager} of one owner. Loaders live in the owner's store, keyed by id; their
 * results go to the callbacks given at init/restart. When the owner has a lifecycle, loaders run
 * while it is started and are reset when it is destroyed.
 */
public class LoaderManagerImpl extends LoaderManager {

    /** A loader with the callbacks that get its results. */
    public static final class LoaderInfo<D> implements CursorLoaderBase.ResultListener<D> {
        public final int id;
        public final Bundle args;
        public final Loader<D> loader;
        public LoaderCallbacks<D> callbacks;
        /**
         * Set once a result has reached callbacks; destroy tells the callbacks to let go of the
         * data only when this is true.
         */
        public boolean delivered;

        public LoaderInfo(int id, Bundle args, Loader<D> loader, LoaderCallbacks<D> callbacks) {
            this.id = id;
            this.args = args;
            this.loader = loader;
            this.callbacks = callbacks;
            // Links the loader back to this info, so its finished loads arrive in onLoadComplete.
            loader.id = id;
            loader.listener = this;
        }

        @Override
        public void onLoadComplete(Loader<D> loader, D data) {
            // With no callbacks the result is dropped and delivered stays false.
            if (callbacks != null) {
                delivered = true;
                callbacks.onLoadFinished(loader, data);
            }
        }

        public void start() {
            // A CursorLoaderBase runs its own start logic; any other loader is marked started and
            // forced to load, so each doStart reloads it.
            if (loader instanceof CursorLoaderBase) {
                ((CursorLoaderBase<?>) loader).startLoading();
            } else {
                loader.started = true;
                loader.reset = false;
                loader.forceLoad();
            }
        }

        public void stop() {
            if (loader instanceof CursorLoaderBase) {
                ((CursorLoaderBase<?>) loader).stopLoading();
            } else {
                loader.started = false;
            }
        }

        public void destroy() {
            stop();
            if (delivered && callbacks != null) {
                callbacks.onLoaderReset(loader);
            }
            loader.reset();
        }
    }

    public final Object owner;
    public final Map<Integer, Object> store;
    public boolean started;

    public LoaderManagerImpl(Object owner, Map<Integer, Object> store) {
        this.owner = owner;
        this.store = store;
        if (owner instanceof LifecycleOwner) {
            final Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
            // Seeds the flag from the owner's state at creation; the observer keeps it current
            // from then on.
            started = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_START) {
                    doStart();
                } else if (event == Lifecycle.Event.ON_STOP) {
                    doStop();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    doDestroy();
                }
            });
        } else {
            // An owner without a lifecycle counts as always started; only destroyLoader or
            // restartLoader ends its loaders.
            started = true;
        }
    }

    @SuppressWarnings("unchecked")
    public final <D> LoaderInfo<D> getInfo(int id) {
        return (LoaderInfo<D>) store.get(id);
    }

    /** Reuses the loader of that id (giving it the new callbacks), or creates and starts one. */
    @Override
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        LoaderInfo<D> info = getInfo(id);
        if (info == null) {
            return createAndStart(id, args, callback);
        }
        info.callbacks = callback;
        // A reused cursor loader that already holds a cursor hands it to the new callbacks at
        // once: after a rotation the new screen gets the old rows without a reload. Other loaders
        // deliver only when they load again.
        if (started && info.loader instanceof CursorLoaderBase) {
            Object data = ((CursorLoaderBase<?>) info.loader).cursor;
            if (data != null) {
                info.onLoadComplete(info.loader, (D) data);
            }
        }
        return info.loader;
    }

    /** Drops any loader of that id and starts a new one. */
    @Override
    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        // Destroying first lets the old callbacks get onLoaderReset before the new loader takes
        // the id.
        destroyLoader(id);
        return createAndStart(id, args, callback);
    }

    public void destroyLoader(int id) {
        LoaderInfo<?> info = getInfo(id);
        if (info != null) {
            store.remove(id);
            info.destroy();
        }
    }

    public final <D> Loader<D> createAndStart(int id, Bundle args, LoaderCallbacks<D> callback) {
        Loader<D> loader = callback.onCreateLoader(id, args);
        // Fails here, because a null loader would break LoaderInfo's constructor.
        if (loader == null) {
            throw new IllegalArgumentException("onCreateLoader returned null for id " + id);
        }
        LoaderInfo<D> info = new LoaderInfo<>(id, args, loader, callback);
        store.put(id, info);
        if (started) {
            info.start();
        }
        return loader;
    }

    public void doStart() {
        started = true;
        // Walks a copy, so callbacks that init or destroy loaders meanwhile do not disturb the
        // iteration.
        for (Object info : new ArrayList<>(store.values())) {
            ((LoaderInfo<?>) info).start();
        }
    }

    public void doStop() {
        started = false;
        for (Object info : new ArrayList<>(store.values())) {
            ((LoaderInfo<?>) info).stop();
        }
    }

    public void doDestroy() {
        for (Object info : new ArrayList<>(store.values())) {
            ((LoaderInfo<?>) info).destroy();
        }
        // Cleared after the walk, so a later initLoader on this store creates fresh loaders.
        store.clear();
    }
}
