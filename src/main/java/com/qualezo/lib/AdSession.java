package com.qualezo.lib;

import android.view.View;

/**
 * A registered ad session that carries the data of its ad (read by {@link AdDataAccessor}).
 */
public abstract class AdSession extends RegistryEntry<View> {
    public AdData adData;

    public AdSession(android.content.Context context, String name, WebConfig config) {
        super(context, name, config);
    }
}
