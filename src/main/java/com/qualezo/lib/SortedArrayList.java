/*
 * An ArrayList whose single-element add keeps items ordered by the given comparator.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortedArrayList<T> extends ArrayList<T> {
    public Comparator<? super T> comparator = null;

    public SortedArrayList(Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    // Inserts at the position that keeps the list sorted
    @Override
    public boolean add(T t) {
        int binarySearch = Collections.binarySearch(this, t, this.comparator);
        if (binarySearch <= -1) {
            // A miss returns minus the insertion point minus one; for example, adding 4 to [1, 3,
            // 5] gives -3, so 4 goes at index 2.
            binarySearch = (-binarySearch) - 1;
        }
        super.add(binarySearch, t);
        return true;
    }
}
