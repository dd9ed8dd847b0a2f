package com.qualezo.lib;

/**
 * The entry at one index of a source, made once per index by its {@link Cache}.
 */
public final class KeyedEntry {
    /** Keeps one entry per index of its source. */
    public static class Cache extends KeyedCache<Integer, KeyedEntry> {
        public final Object source;
        public final Object settings;

        public Cache(Object source, Object settings) {
            this.source = source;
            this.settings = settings;
        }
    }

    public final Object source;
    public final Integer index;
    public final Object settings;

    public KeyedEntry(Object source, Integer index, Object settings, SourceAccessMarker marker) {
        this.source = source;
        this.index = index;
        this.settings = settings;
    }
}
