/*
 * Holds one shared NoOpProvider, typed as Sentinel and created when the class loads.
 */
package com.qualezo.lib;

public final class NoOpProvider implements Sentinel {
    public static final Sentinel INSTANCE;
    static {
        INSTANCE = new NoOpProvider();
    }
}
