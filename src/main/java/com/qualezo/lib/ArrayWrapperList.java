/*
 * Adapts a plain List to MutableListBase: reads go straight to the wrapped list, while add, remove
 * and set call ensureMutable first and bump modCount only after the list call returns, so a change
 * that throws leaves the count alone. The shared EMPTY_LIST has isMutable cleared in the static
 * block.
 */
package com.qualezo.lib;

import java.util.ArrayList;
import java.util.List;

public final class ArrayWrapperList<E> extends MutableListBase<E> {
    public static final ArrayWrapperList<Object> EMPTY_LIST = new ArrayWrapperList(new ArrayList(10));

    public final List<E> list;

    @Override
    public final SliceableList slice(int capacity) {
        // A capacity below the current size throws; size 3 with capacity 2 fails, while capacity 5
        // returns a separate copy in a new wrapper.
        if (capacity >= this.list.size()) {
            List arrayList = new ArrayList(capacity);
            arrayList.addAll(this.list);
            return new ArrayWrapperList(arrayList);
        }
        throw new IllegalArgumentException();
    }

    public ArrayWrapperList(List<E> list) {
        this.list = list;
    }

    @Override
    public final void add(int index, E element) {
        ensureMutable();
        this.list.add(index, element);
        modCount++;
    }

    @Override
    public final E get(int i) {
        return this.list.get(i);
    }

    @Override
    public final E remove(int index) {
        ensureMutable();
        E remove = this.list.remove(index);
        modCount++;
        return remove;
    }

    @Override
    public final E set(int index, E element) {
        ensureMutable();
        E obj = this.list.set(index, element);
        modCount++;
        return obj;
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    static {
        EMPTY_LIST.isMutable = false;
    }
}
