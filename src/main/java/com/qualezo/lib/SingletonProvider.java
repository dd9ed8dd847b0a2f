/*
 * Exposes one shared instance through INSTANCE, typed as the Sentinel interface.
 */
package com.qualezo.lib;

public final class SingletonProvider implements Sentinel {

    public static final Sentinel INSTANCE = new SingletonProvider();
}
