package com.qualezo.lib;

/**
 * Stateless Sentinel shared through INSTANCE; it keeps no fields.
 */
public final class ConstantProvider implements Sentinel {
    /**
     * The singleton instance of the {@link ConstantProvider} class.
     */
    public static final Sentinel INSTANCE = new ConstantProvider();
}
