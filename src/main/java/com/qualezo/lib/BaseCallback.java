package com.qualezo.lib;

/**
 * Callback a {@link ThreadHost} keeps for the state it loads on its own thread (a cache evictor
 * such as {@link LruEvictor}). Once loading is done the host clears it, so it starts again from
 * the loaded state.
 */
public interface BaseCallback {

    /** Forgets what the callback has tracked so far. */
    void clear();
}
