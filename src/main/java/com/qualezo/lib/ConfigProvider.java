/*
 * Keeps one ConfigStore per namespace: the first request for a namespace builds it, and later
 * requests return that same instance.
 */
package com.qualezo.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Hands out one {@link ConfigStore} for each namespace. */
public class ConfigProvider {
    private final Context context;
    private final Map<String, ConfigStore> stores = new HashMap<>();

    public ConfigProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two threads asking for a new namespace at once cannot each build a separate
     * store.
     */
    public synchronized ConfigStore forNamespace(String namespace) {
        ConfigStore store = stores.get(namespace);
        if (store == null) {
            store = new ConfigStore(context, namespace);
            stores.put(namespace, store);
        }
        return store;
    }
}
