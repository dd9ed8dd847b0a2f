/*
 * Base for immutable sets that sizes hash tables to power-of-two capacities and compares by
 * contents, as the Set contract requires. It also keeps a list view that is built on first request
 * and then reused. Subclasses supply createIterator, which iterator() returns, and may override
 * createAsImmutableList and isPartialView.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Set;

public abstract class AbstractImmutableSet<E> extends ImmutableCollectionBase<E> implements Set<E> {
    /**
     * Finds the smallest power of two that holds max elements with a load of at most 0.7. Sizes
     * below 2 count as 2. For example, size 10 starts at 16, and 16*0.7=11.2 is at least 10, so it
     * returns 16. Size 12 also starts at 16, but 11.2<12, so it doubles to 32. At or above the
     * first bound it returns 1073741824 while max is below that, and otherwise throws
     * IllegalArgumentException.
     */
    public static int tableSizeFor(int size) {
        int max = Math.max(size, 2);
        if (max < 751619276) {
            int x = Integer.highestOneBit(max - 1) << 1;
            while (x * 0.7 < max) {
                x <<= 1;
            }
            return x;
        }
        boolean fits = max < 1073741824;
        String str = "collection too large";
        if (fits) {
            return 1073741824;
        }
        throw new IllegalArgumentException(str);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Equal only to a Set of the same size whose elements this set all contains; a
        // NullPointerException or ClassCastException raised during the check means not equal
        // instead of escaping.
        boolean isEqual = false;
        if (object instanceof AbstractImmutableSet) {
            isPartialView();
        }
        if (this == object) {
            isEqual = true;
        } else if (object instanceof Set) {
            Set set = (Set) object;
            try {
                if (size() == set.size()) {
                    if (containsAll(set)) {
                        isEqual = true;
                    }
                }
            } catch (NullPointerException ignored) {
            } catch (ClassCastException ignored) {
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        return Logger2.setHashCode(this);
    }

    @Override
    public Iterator iterator() {
        return createIterator();
    }

    public abstract Iterator<E> createIterator();

    /**
     * The first call builds the list and stores it in immutableListCache, and later calls return
     * the stored list; the field is transient, so after Java deserialization it is null and gets
     * rebuilt on demand.
     */
    public ImmutableList2<E> asImmutableList() {
        ImmutableList2<E> result = immutableListCache;
        if (result == null) {
            result = createAsImmutableList();
            immutableListCache = result;
        }
        return result;
    }

    public ImmutableList2<E> createAsImmutableList() {
        return ImmutableList2.copyOf(toArray());
    }

    public boolean isPartialView() {
        return false;
    }

    public transient ImmutableList2<E> immutableListCache;
}
