/*
 * Mutable holder pairing a Typeface with load, weight and fallback state; it starts unloaded, with
 * weight 0 and no fallback.
 */
package com.qualezo.lib;

import android.graphics.Typeface;

public class TypefaceHolder {
    public boolean fallback;
    public boolean loaded;
    public Typeface typeface;
    public int weight;

    public TypefaceHolder(Typeface typeface) {
        this.loaded = false;
        this.weight = 0;
        this.fallback = false;
        this.typeface = typeface;
    }
}
