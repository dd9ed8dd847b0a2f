package com.qualezo.lib;

import androidx.lifecycle.LiveData;

/**
 * Makes the protected LiveData setters public. setValue must run on the main thread.
 */
public class MutableLiveValue<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        // Checks the thread, bumps the version, stores the value and notifies observers
        super.setValue(value);
    }
}
