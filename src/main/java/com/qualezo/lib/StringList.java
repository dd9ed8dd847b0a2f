package com.qualezo.lib;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Read-only view of a list of strings: reads go to the wrapped list, every change throws.
 */
public final class StringList extends AbstractList<String> implements RandomAccess {
    public final List<String> list;

    public StringList(List<String> list) {
        this.list = list;
    }

    /** The wrapped list, for iterators of this view. */
    public static List<String> getList(StringList stringList) {
        return stringList.list;
    }

    @Override
    public String get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public ListIterator<String> listIterator(int index) {
        return (ListIterator<String>) new StringListIterator(this, index);
    }

    @Override
    public Iterator<String> iterator() {
        return listIterator(0);
    }
}
