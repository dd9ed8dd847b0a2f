package com.qualezo.lib;

/**
 * Stateless Sentinel shared through INSTANCE; it keeps no fields.
 */
public final class DefaultProvider implements Sentinel {
    /**
     * The singleton instance of the {@link DefaultProvider} class.
     */
    public static final Sentinel INSTANCE = new DefaultProvider();
}
