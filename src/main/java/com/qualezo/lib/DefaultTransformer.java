/*
 * Provides one shared Sentinel instance; the class adds no behaviour of its own.
 */
package com.qualezo.lib;

public final class DefaultTransformer implements Sentinel {
    public static final Sentinel instance = new DefaultTransformer();
}
