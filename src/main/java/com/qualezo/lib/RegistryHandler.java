package com.qualezo.lib;

import java.util.UUID;

/**
 * Handle of one ad session in the Registry: the session is registered under {@link #id}, and
 * {@link #key} is the name it is looked up by (the same value).
 */
public class RegistryHandler {
    public final String id;
    public final String key;

    public RegistryHandler() {
        this(UUID.randomUUID().toString());
    }

    public RegistryHandler(String id) {
        this.id = id;
        this.key = id;
    }
}
