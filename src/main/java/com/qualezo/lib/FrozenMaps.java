package com.qualezo.lib;

import java.util.Arrays;

/** Makes {@link FrozenMap}s. */
public final class FrozenMaps {
    private FrozenMaps() {
    }

    /**
     * A map of the first {@code size} entries of {@code entries} (keys at even slots, values
     * after them). The entries are copied.
     *
     * @throws IllegalArgumentException when a key comes twice
     */
    public static <K, V> FrozenMap<K, V> create(int size, Object[] entries) {
        return new FrozenMap<>(Arrays.copyOf(entries, 2 * size), size);
    }
}
