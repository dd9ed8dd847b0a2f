package com.qualezo.lib;

/**
 * Stateless Helper shared through INSTANCE; it keeps no fields.
 */
public final class SharedProcessor implements Helper {
    /**
     * The singleton instance of the {@link SharedProcessor} class.
     */
    public static final Helper INSTANCE = new SharedProcessor();
}
