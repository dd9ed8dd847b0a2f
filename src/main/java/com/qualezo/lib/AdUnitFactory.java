package com.qualezo.lib;

import java.io.IOException;

/**
 * Keeps the remote config values: written to their file by {@link DispatchCallable}, then, when
 * asked, also held in memory for readers, by the task {@link FunctionAdapter} starts.
 */
public final class AdUnitFactory {
    public final JsonFileStore store;
    /** The values readers get; null until a write asks to update them. */
    public AsyncResult<ConfigHolder> inMemory;

    public AdUnitFactory(JsonFileStore store) {
        this.store = store;
    }

    public static void dispatch(AdUnitFactory owner, ConfigHolder request) throws IOException {
        owner.store.write(request);
    }

    /** A finished task giving the config; with updateInMemory it also becomes what readers get. */
    public static AsyncResult<ConfigHolder> createContinuation(AdUnitFactory factory, boolean updateInMemory, ConfigHolder config) {
        Continuation<ConfigHolder> done = new Continuation<>();
        done.setResult(config);
        if (updateInMemory) {
            synchronized (factory) {
                factory.inMemory = done;
            }
        }
        return done;
    }
}
