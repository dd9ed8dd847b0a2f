package com.qualezo.lib;

import android.annotation.SuppressLint;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

/**
 * Collects the state of registered {@link SavedStateProvider}s into a {@code Bundle}.
 */
@SuppressLint("RestrictedApi")
public final class BundlableSavedStateRegistry {

    /**
     * Each provider's bundle is saved under its key here.
     */
    public IterableMap<String, SavedStateProvider> providers =
            new IterableMap<>();
    public Bundle savedState;
    public boolean restored;

    /**
     * Saves the restored state and the state from all the registered
     * {@link SavedStateProvider SavedStateProviders} into {@code outBundle}.
     *
     * @param outBundle The {@link Bundle} to save the state to.
     */
    public void saveState(Bundle outBundle) {
        // Merge the restored state with the state of the registered providers
        Bundle components = new Bundle();
        // The restored state goes in first. A provider with the same key then overwrites its old
        // entry, while keys with no provider are carried over unchanged.
        if (savedState != null) {
            components.putAll(savedState);
        }
        for (Iterator<Map.Entry<String, SavedStateProvider>> it = providers.entryIterator();
             it.hasNext(); ) {
            Map.Entry<String, SavedStateProvider> entry = it.next();
            components.putBundle(entry.getKey(), entry.getValue().saveToBundle());
        }

        // All component bundles are nested under this single key in outBundle.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }

    /**
     * An interface to listen for BundlableSavedStateRegistry state restoration.
     */
    public interface OnRestoreListener {

        /**
         * Notifies listener that the BundlableSavedStateRegistry restored the state.
         *
         * @param owner the {@link ProviderInterface} for which the state has been restored.
         */
        void onStateRestored(ProviderInterface owner);
    }

    /**
     * An interface to let the registry know which data to save.
     */
    public interface SavedStateProvider {

        /**
         * Called to retrieve a state from a component.
         *
         * @return A bundle with your state.
         */
        Bundle saveToBundle();
    }
}
