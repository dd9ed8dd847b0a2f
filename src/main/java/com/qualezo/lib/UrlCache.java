/*
 * Holds a process-wide map from string keys to URLs; both accessors synchronize on the single
 * instance, and a missing key yields null.
 */
package com.qualezo.lib;

import java.net.URL;
import java.util.HashMap;

public class UrlCache {
    public static final UrlCache instance = new UrlCache();

    public final HashMap<String, URL> urls = new HashMap<>();

    public synchronized void putUrl(String key, URL url) {
        urls.put(key, url);
    }

    public synchronized URL getUrl(String key) {
        return urls.get(key);
    }
}
