package com.qualezo.lib;

/**
 * Switches for extra diagnostic logging. While {@link #enabled}, message handling logs details it
 * otherwise keeps quiet about (cut-down message texts, unparsable PDUs). Off unless the system
 * property {@value #PROPERTY} is "true".
 */
public final class DebugSettings {
    public static final String PROPERTY = "qualezo.debug.log";
    public static final DebugSettings instance = new DebugSettings(Boolean.getBoolean(PROPERTY));

    public volatile boolean enabled;

    public DebugSettings(boolean enabled) {
        this.enabled = enabled;
    }

    public static DebugSettings getInstance() {
        return instance;
    }
}
