/*
 * Holds one shared NoOpFactory, typed as Sentinel and created when the class loads.
 */
package com.qualezo.lib;

public final class NoOpFactory implements Sentinel {
    public static final Sentinel INSTANCE;
    static {
        INSTANCE = new NoOpFactory();
    }
}
