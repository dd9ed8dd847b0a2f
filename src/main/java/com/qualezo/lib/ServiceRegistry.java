/*
 * Caches one ExperimentsManager per name, creating it on first request with the registry's context
 * and config. getService is synchronized, so concurrent callers asking for the same name get the
 * same instance.
 */
package com.qualezo.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {
    public final Map<String, ExperimentsManager> services = new HashMap<>();
    public final Context context;
    public final AdConfigSource config;

    public ServiceRegistry(Context context, AdConfigSource config) {
        this.context = context;
        this.config = config;
    }

    public synchronized ExperimentsManager getService(String name) {
        if (!this.services.containsKey(name)) {
            this.services.put(name, new ExperimentsManager(this.context, this.config, name));
        }
        return this.services.get(name);
    }
}
