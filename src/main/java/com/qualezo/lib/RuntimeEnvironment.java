/*
 * Probes the class path once, at class load, for the platform's libcore.io.Memory class and for
 * Robolectric. isAndroid combines the two results.
 */
package com.qualezo.lib;

/**
 * Runtime utilities.
 */
public final class RuntimeEnvironment {
    public static final Class<?> MEMORY_CLASS;
    public static final boolean ROBOLECTRIC_PRESENT;

    static {
        Class<?> clsMemory = null;
        Class<?> clsRobolectric = null;

        try {
            // Catches any Throwable, including linkage errors, so class initialization cannot
            // fail; an absent class just leaves the field null.
            clsMemory = Class.forName("libcore.io.Memory");
        } catch (Throwable ignore) {
        }
        MEMORY_CLASS = clsMemory;

        try {
            clsRobolectric = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable ignore) {
        }
        ROBOLECTRIC_PRESENT = clsRobolectric != null;
    }

    /**
     * Retrieves whether android runtime is available.
     *
     * @return True if android runtime is available.
     */
    public static boolean isAndroid() {
        // A test run under Robolectric reports false even if the Memory class can be loaded.
        return MEMORY_CLASS != null && !ROBOLECTRIC_PRESENT;
    }
}
