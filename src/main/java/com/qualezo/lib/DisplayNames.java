/*
 * Provides a cache key function that returns a DataSpec's key, or its URI string when the key is
 * null.
 */
package com.qualezo.lib;

public final class DisplayNames {
    public static final CacheKeyFactory displayNameProvider = DisplayNames::getDisplayName;

    public static String getDisplayName(DataSpec dataSpec) {
        String key = dataSpec.key;
        return key == null ? dataSpec.uri.toString() : key;
    }
}
