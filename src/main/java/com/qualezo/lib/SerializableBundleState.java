package com.qualezo.lib;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Holds one Serializable value under a Bundle key, starting from a default, and saves and restores
 * it through that key.
 */
public class SerializableBundleState<T extends Serializable> implements BundleState<T> {
    public String key;
    public T value;

    public SerializableBundleState(String key, T normalValue) {
        this.key = key;
        this.value = normalValue;
    }

    @Override
    public void saveTo(Bundle outState) {
        outState.putSerializable(key, value);
    }

    @Override
    public T restoreFrom(Bundle state) {
        // A null bundle or a missing key leaves the current value, which is then returned.
        if (state != null && state.containsKey(key)) {
            value = (T) state.getSerializable(key);
        }
        return value;
    }
}
