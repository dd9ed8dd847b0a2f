/*
 * Iterates an ArrayMap's entries in two phases: first the indexed entry list by position, then the
 * overflow map through an entry iterator created on first use. remove deletes the entry last
 * returned by next from whichever part it came from.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public int index;
    public boolean canRemove;
    public Iterator entryIterator;
    public final ArrayMap map;

    public MapEntryIterator(ArrayMap map, ArrayMapAccessor accessor) {
        this.map = map;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < ArrayMap.getEntryList(this.map).size() || !ArrayMap.getOverflowEntries(this.map).isEmpty() && this.getEntryIterator().hasNext();
    }

    @Override
    public final Object next() {
        this.canRemove = true;
        return (Map.Entry)(++this.index < ArrayMap.getEntryList(this.map).size() ? ArrayMap.getEntryList(this.map).get(this.index) : this.getEntryIterator().next());
    }

    @Override
    public final void remove() {
        if(!this.canRemove) {
            throw new IllegalStateException("remove() was called before next()");
        } else {
            this.canRemove = false;
            ArrayMap.checkMutable(this.map);
            if(this.index < ArrayMap.getEntryList(this.map).size()) {
                // The post-decrement removes at the current index and then steps back one, so the
                // next call to next reaches the entry that shifted into this slot instead of
                // skipping it.
                ArrayMap.removeEntryAt(this.map, this.index--);
            } else {
                this.getEntryIterator().remove();
            }

        }
    }

    public final Iterator getEntryIterator() {
        if(this.entryIterator == null) {
            this.entryIterator = ArrayMap.getOverflowEntries(this.map).entrySet().iterator();
        }

        return this.entryIterator;
    }
}
