package com.qualezo.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of a preference list in order. Hidden rows stay in the list; {@link #getVisibleItem}
 * counts only the visible ones.
 */
public class RowList implements Iterable<BasePreference> {

    /**
     * Walks the rows of one class (and its subclasses) in order. It can go back to the first such
     * row, and tell whether more follow.
     */
    public class RowIterator implements Iterator<BasePreference> {
        public final Class<?> type;
        private int index = -1;

        RowIterator(Class<?> type) {
            this.type = type;
        }

        private int find(int from) {
            for (int i = from; i < items.size(); i++) {
                if (type.isInstance(items.get(i))) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean hasNext() {
            return find(index + 1) != -1;
        }

        @Override
        public BasePreference next() {
            int next = find(index + 1);
            if (next == -1) {
                throw new java.util.NoSuchElementException();
            }
            index = next;
            return items.get(next);
        }

        /** Whether a row of the class follows the one returned last. */
        public boolean hasMoreAfter() {
            return hasNext();
        }

        /** Goes back before the first row; returns whether there is any row of the class. */
        public boolean rewind() {
            index = -1;
            return hasNext();
        }
    }

    public final List<BasePreference> items = new ArrayList<BasePreference>();

    public void add(BasePreference item) {
        items.add(item);
    }

    public boolean remove(BasePreference item) {
        return items.remove(item);
    }

    public int size() {
        return items.size();
    }

    /** The visible row at a position counted over visible rows only; null past the last. */
    public BasePreference getVisibleItem(int position) {
        int visibleIndex = 0;
        for (BasePreference item : items) {
            if (!item.visible) {
                continue;
            }
            if (visibleIndex == position) {
                return item;
            }
            visibleIndex++;
        }
        return null;
    }

    @Override
    public Iterator<BasePreference> iterator() {
        return items.iterator();
    }

    public RowIterator iterator(Class<?> type) {
        return new RowIterator(type);
    }

    public RowIterator iterate(Class<?> type) {
        return iterator(type);
    }
}
