// Stand-in for the Amazon Mobile Ads SDK's AdRegistration (com.amazon.device.ads is not served).
// It keeps the application key and logging flag; no ad service is reached with them.
package com.amazon.device.ads;

public final class AdRegistration {
    private static String appKey;
    private static boolean loggingEnabled;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException("Application key must not be null");
        }
        appKey = key;
    }

    public static void enableLogging(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }
}
