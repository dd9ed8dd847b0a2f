/*
 * Shared NONE instance of the empty Sentinel marker interface.
 */
package com.qualezo.lib;

public final class NoneSentinel implements Sentinel {
    public static final Sentinel NONE = new NoneSentinel();
}
