package com.qualezo.lib;

/**
 * An item with a two-part sort key, ordered by {@link OrderedItemComparator}: primary ascending,
 * then secondary descending.
 */
public class OrderedItem {
    public final int primary;
    public final int secondary;

    public OrderedItem(int primary, int secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
