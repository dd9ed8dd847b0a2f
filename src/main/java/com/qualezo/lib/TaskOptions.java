package com.qualezo.lib;

import android.os.Bundle;

/**
 * Settings handed with a batch of items to a {@link TaskHost.Worker}; the values are the worker's
 * own keys.
 */
public final class TaskOptions {
    public final Bundle values;

    public TaskOptions(Bundle values) {
        this.values = values == null ? new Bundle() : new Bundle(values);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return values.getBoolean(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return values.getInt(key, defaultValue);
    }

    public final String getString(String key) {
        return values.getString(key);
    }
}
