package com.qualezo.lib;

import java.util.Arrays;

/**
 * The selections of a set of renderers, one slot a renderer (null where a renderer has none).
 * Two groups are equal when they hold equal selections in the same slots.
 */
public final class ScalableGroup {
    public final Scalable[] items;
    public final int length;

    public ScalableGroup(Scalable... items) {
        this.items = items;
        this.length = items.length;
    }

    /** The selection of renderer {@code index}, or null. */
    public Scalable get(int index) {
        return items[index];
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ScalableGroup && Arrays.equals(items, ((ScalableGroup) obj).items);
    }

    @Override
    public int hashCode() {
        return 527 + Arrays.hashCode(items);
    }
}
