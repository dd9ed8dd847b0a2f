package com.qualezo.lib;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle owner whose lifecycle is also reachable as its provider: an implementation gives
 * getProvider, and getLifecycle hands that same lifecycle to androidx code.
 */
public interface Identifiable2 extends LifecycleOwner {

    Lifecycle getProvider();

    @Override
    default Lifecycle getLifecycle() {
        return getProvider();
    }
}
