package com.qualezo.lib;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the app's assets, each path loaded once and kept for the process.
 */
public final class TypefaceCache {
    public static final Map<String, Typeface> cache = new HashMap<>();

    private TypefaceCache() {
    }

    /** The typeface of the asset at path; the default typeface when the asset cannot be read. */
    public static synchronized Typeface load(AssetManager assets, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, path);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(path, typeface);
        }
        return typeface;
    }
}
