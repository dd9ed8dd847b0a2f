/*
 * Holds one shared NoOpSink, typed as Helper and created when the class loads.
 */
package com.qualezo.lib;

public final class NoOpSink implements Helper {
    public static final Helper INSTANCE;
    static {
        INSTANCE = new NoOpSink();
    }
}
