package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/** The key set of an immutable map: the keys come from a list view, lookups go to the map. */
public final class BiMapKeySet<K> extends AbstractImmutableSet<K> {
    public final transient Map<K, ?> map;
    public final transient ImmutableList2<K> list;

    /** list holds the keys in entry order (a FlatImmutableMap over the keys' slots). */
    @SuppressWarnings("unchecked")
    public BiMapKeySet(Map<K, ?> map, ImmutableList2<?> list) {
        this.map = map;
        this.list = (ImmutableList2<K>) list;
    }

    @Override
    public Iterator<K> createIterator() {
        return list.iterator();
    }

    @Override
    public ImmutableList2<K> createAsList() {
        return list;
    }

    @Override
    public boolean contains(Object object) {
        return map.get(object) != null;
    }

    @Override
    public int size() {
        return list.size();
    }
}
