package com.qualezo.lib;

import java.lang.reflect.Method;

/**
 * Base of the tagged parcel writers: a writer opens and closes tagged sections, seeks to a tag when
 * reading, and makes a child writer for a nested object. The reflection caches are shared with
 * every child.
 */
public abstract class ParcelWriterBase {
    public final ArrayMap2<String, Method> getterCache;
    public final ArrayMap2<String, Method> setterCache;
    public final ArrayMap2<String, Class> classCache;

    public ParcelWriterBase(ArrayMap2<String, Method> getterCache, ArrayMap2<String, Method> setterCache,
            ArrayMap2<String, Class> classCache) {
        this.getterCache = getterCache;
        this.setterCache = setterCache;
        this.classCache = classCache;
    }

    public abstract ParcelWriterBase createChild();

    public abstract boolean seekToKey(int key);

    public abstract void finishTag();

    public abstract void startTag(int tag);

    public abstract String readString();
}
