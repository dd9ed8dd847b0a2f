package com.qualezo.lib;

/** Follows a successful fetch: activates the values the fetch brought into its store. */
public final class ConfigActivator implements ResultContinuation {
    public static final ConfigActivator INSTANCE = new ConfigActivator();

    private ConfigActivator() {
    }

    @Override
    public AsyncResult then(Object fetchedStore) {
        return ((ConfigStore) fetchedStore).activate();
    }
}
