/*
 * Orders OrderedItem objects by primary ascending, breaking ties by secondary descending; for
 * example, (1,5) sorts before (1,3), and both come before (2,9).
 */
package com.qualezo.lib;

import java.util.Comparator;

public final class OrderedItemComparator implements Comparator {
    @Override public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so passing anything other than OrderedItem throws
        // ClassCastException.
        OrderedItem left = (OrderedItem) o1;
        OrderedItem right = (OrderedItem) o2;
        if (left.primary < right.primary) {
            return -1;
        }
        if (left.primary > right.primary) {
            return 1;
        }
        // The secondary key sorts in descending order.
        if (left.secondary < right.secondary) {
            return 1;
        }
        if (left.secondary > right.secondary) {
            return -1;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return false;
    }
}
