package com.qualezo.lib;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * The read-only view {@link LazyStringArrayList#mutableCopy()} hands out while the list is still
 * mutable: reads go through to the list (so later changes to it show here), and every change
 * through the view throws UnsupportedOperationException.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class UnmodifiableStringList extends AbstractList implements ProtoList2, RandomAccess {
    public final LazyStringArrayList list;

    public UnmodifiableStringList(LazyStringArrayList list) {
        this.list = list;
    }

    /** The list the view reads; {@link LazyStringListIterator} walks it. */
    public static List getList(UnmodifiableStringList outer) {
        return outer.list;
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Object getRaw(int index) {
        return list.getRaw(index);
    }

    /** Adding bytes is a change, which the view refuses. */
    @Override
    public void makeImmutable(ImmutableBytes value) {
        throw new UnsupportedOperationException();
    }

    /** Already read-only: the view itself. */
    @Override
    public ProtoList2 mutableCopy() {
        return this;
    }

    @Override
    public List<?> asList() {
        return list.asList();
    }

    @Override
    public ListIterator listIterator(int index) {
        return new LazyStringListIterator(this, index);
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }
}
