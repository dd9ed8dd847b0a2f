package com.qualezo.lib;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad session kept in the {@link Registry}: its view, and the {@link AvidAdSession} (target)
 * that drives the viewability script for it.
 */
public abstract class RegistryEntry<T extends View> implements AvidAdSession.Listener, AvidSessionProvider {
    public final Context context;
    public final String name;
    public final WebConfig config;
    public final AvidAdSession target;
    public Registry registry;
    /** Whether the session hears the app's state (see NetworkStateMonitor). */
    public boolean tracking;

    public RegistryEntry(Context context, String name, WebConfig config) {
        this.context = context;
        this.name = name;
        this.config = config;
        this.target = new AvidAdSession(this);
        this.target.listener = this;
    }

    public abstract T getView();

    public void attach(Registry registry) {
        this.registry = registry;
    }

    /** The session's script is ready: from now on it hears the app's state. */
    public void onSessionReady() {
        if (!tracking) {
            tracking = true;
            if (registry != null) {
                registry.count++;
            }
        }
    }

    @Override
    public JSONObject getContext() {
        JSONObject json = new JSONObject();
        try {
            json.put("avidAdSessionId", name);
            if (config != null) {
                json.put("partner", config.partnerName);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
