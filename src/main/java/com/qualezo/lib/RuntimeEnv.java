/*
 * Decides once, when the class loads, whether code runs on a real Android runtime:
 * libcore.io.Memory must load and the Robolectric class must not.
 */
package com.qualezo.lib;

public final class RuntimeEnv {

    public static final Class<?> memoryClass;

    static {
        Class<?> cls = null;
        // Any Throwable from the lookup, including linkage errors, counts as the class being
        // absent.
        try {
            cls = Class.forName("libcore.io.Memory");
        } catch (Throwable th) {
        }
        memoryClass = cls;
    }

    public static final boolean isRobolectric;
    static {
        Class<?> cls = null;
        try {
            cls = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable th) {
        }
        isRobolectric = cls != null;
    }

    public static boolean isAndroidRuntime() {
        return memoryClass != null && !isRobolectric;
    }
}
