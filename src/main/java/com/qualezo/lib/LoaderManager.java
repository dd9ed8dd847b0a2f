/*
 * Abstract entry point for loaders keyed by integer id. create builds the concrete manager from an
 * owner that is both identifiable and a loader-store owner. Subclasses implement initLoader and
 * restartLoader, which call back through LoaderCallbacks.
 */
package com.qualezo.lib;

import android.os.Bundle;

public abstract class LoaderManager {

    /**
     * The owner's loader store is read once here and passed to the implementation along with the
     * owner.
     */
    public static <T extends Identifiable2 & LoaderStoreOwner> LoaderManager create(T owner) {
        return new LoaderManagerImpl(owner, ((LoaderStoreOwner) owner).getLoaderStore());
    }

    public interface LoaderCallbacks<D> {
        public Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    public abstract <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback);

    public abstract <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback);
}
