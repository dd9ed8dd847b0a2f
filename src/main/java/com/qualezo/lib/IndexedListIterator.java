/*
 * List iterator over an IndexedList whose cursor sits between elements: next returns the item at
 * the cursor and then advances, while previous steps back and then returns. The size is fixed at
 * construction, so later growth or shrinkage of the list is not seen.
 */
package com.qualezo.lib;

import java.util.NoSuchElementException;

public final class IndexedListIterator extends BaseListIterator {

    public int index;
    public final int size;
    public final IndexedList list;

    public IndexedListIterator(IndexedList list, int start) {
        int size = list.size();
        // Checked before any field is set, so a bad start fails construction.
        Logger2.checkPositionIndex(start, size);
        this.size = size;
        this.index = start;
        this.list = list;
    }

    public final Object getItem(int index) {
        return list.get(index);
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return getItem(this.index++);
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Example: with size 3 and start 3, hasNext is false and previous returns the item at
        // index 2.
        return getItem(--this.index);
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }
}
