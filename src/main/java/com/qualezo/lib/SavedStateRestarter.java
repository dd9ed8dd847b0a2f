/*
 * Prepares saved-state restoration for an owner. restore must run while the owner's lifecycle is
 * still INITIALIZED and only once per registry: it adds a Recreator observer, loads the registry's
 * saved bundle under its key, adds the registry's own observer and marks it restored. Calling it
 * at any other stage, or a second time, throws IllegalStateException.
 */
package com.qualezo.lib;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

public final class SavedStateRestarter {
    public final ProviderInterface owner;
    public final BundlableSavedStateRegistry registry;

    public SavedStateRestarter(ProviderInterface owner) {
        this.owner = owner;
        this.registry = new BundlableSavedStateRegistry();
    }

    public void restore(Bundle bundle) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else {
            lifecycle.addObserver(new Recreator(owner));
            BundlableSavedStateRegistry registry = this.registry;
            if (registry.restored) {
                throw new IllegalStateException("SavedStateRegistry was already restored.");
            } else {
                if (bundle != null) {
                    // A null bundle, as on a first start, leaves savedState unchanged; a bundle
                    // without the key stores null.
                    registry.savedState = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }

                lifecycle.addObserver(new SavedStateRegistry$1(registry));
                registry.restored = true;
            }
        }
    }
}
