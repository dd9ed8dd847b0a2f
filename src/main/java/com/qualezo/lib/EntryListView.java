package com.qualezo.lib;

import java.util.AbstractMap;
import java.util.Map;

/**
 * The entries of an immutable map's entry set as a list, read from the array where keys and
 * values sit side by side.
 */
public final class EntryListView<K, V> extends ImmutableList2<Map.Entry<K, V>> {
    public final ImmutableEntrySet<K, V> set;

    public EntryListView(ImmutableEntrySet<K, V> set) {
        this.set = set;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map.Entry<K, V> get(int index) {
        Checks.checkElementIndex(index, size());
        Object[] entries = ImmutableEntrySet.entriesOf(set);
        int keyIndex = 2 * index + set.offset;
        return new AbstractMap.SimpleImmutableEntry<>((K) entries[keyIndex], (V) entries[keyIndex ^ 1]);
    }

    @Override
    public int size() {
        return ImmutableEntrySet.sizeOf(set);
    }
}
