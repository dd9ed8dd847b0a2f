package com.qualezo.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one namespace: values activated from the last fetch, kept in shared
 * preferences, over defaults set in code. Fetched values take effect only once activated.
 */
public final class ConfigStore {
    public final String namespace;
    public final Fetcher fetcher = new Fetcher();
    private final SharedPreferences active;
    private final Map<String, String> fetched = new HashMap<>();
    private volatile Map<String, Object> defaults = Collections.emptyMap();

    public ConfigStore(Context context, String namespace) {
        this.namespace = namespace;
        this.active = context.getSharedPreferences("config_" + namespace, Context.MODE_PRIVATE);
    }

    public void setDefaults(Map<String, Object> values) {
        defaults = values;
    }

    /** The activated value, else the default, else "". */
    public String getString(String key) {
        String value = active.getString(key, null);
        if (value != null) {
            return value;
        }
        Object fallback = defaults.get(key);
        return fallback == null ? "" : String.valueOf(fallback);
    }

    /**
     * Makes the fetched values the active ones.
     *
     * @return a finished task whose result tells whether any value was activated
     */
    public AsyncResult<Boolean> activate() {
        Continuation<Boolean> done = new Continuation<>();
        synchronized (fetched) {
            SharedPreferences.Editor editor = active.edit();
            for (Map.Entry<String, String> entry : fetched.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
            done.setResult(!fetched.isEmpty());
            fetched.clear();
        }
        return done;
    }

    /** Fetches the namespace's values from the configuration service. */
    public final class Fetcher {
        /**
         * Starts a fetch unless one succeeded within the interval. This app has no configuration
         * service to ask, so every fetch fails and the store keeps its active values and defaults.
         *
         * @return a task whose result is the store, ready to {@link #activate()}
         */
        public AsyncResult<ConfigStore> fetch(long minimumIntervalSeconds) {
            Continuation<ConfigStore> result = new Continuation<>();
            result.setException(new IOException("No configuration service for namespace " + namespace));
            return result;
        }
    }
}
