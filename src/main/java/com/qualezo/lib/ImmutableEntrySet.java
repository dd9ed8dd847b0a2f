/*
 * A Set view of an immutable map's entries, backed by the map's flat array of alternating keys and
 * values. Iteration, array copying and the list form all go through the EntryListView built by
 * createAsList. Membership is answered by looking the key up in the owning map rather than by
 * scanning the array.
 */
package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/**
 * {@code entrySet()} implementation for an immutable map.
 */
public final class ImmutableEntrySet<K, V> extends AbstractImmutableSet<Map.Entry<K, V>> {
	public final transient Object[] entries;
	public final transient ImmutableMapBase<K, V> map;
	/**
	 * Counts key/value pairs, not array slots, so it is half of the slots actually used.
	 */
	public final transient int size;
	// 0 when keys sit at even slots, 1 for an inverse map whose keys sit at odd slots.
	public final transient int offset;

	public ImmutableEntrySet(ImmutableMapBase<K, V> map, Object[] entries, int offset, int size) {
		this.map = map;
		this.entries = entries;
		this.size = size;
		this.offset = offset;
	}

	public static Object[] entriesOf(ImmutableEntrySet set) {
		return set.entries;
	}

	@Override
	public final Iterator iterator() {
		return entryIterator();
	}

	@Override
	public final Iterator<Map.Entry<K, V>> createIterator() {
		return entryIterator();
	}

	public final BaseIterator2<Map.Entry<K, V>> entryIterator() {
		// Iterators come from the cached list view, so iteration order follows the list's order.
		return (BaseIterator2) asList().iterator();
	}

	@Override
	public final ImmutableList2<Map.Entry<K, V>> createAsList() {
		return new EntryListView(this);
	}

	@Override
	public final int size() {
		return size;
	}

	public static int sizeOf(ImmutableEntrySet set) {
		return set.size;
	}

	@Override
	public final boolean contains(Object object) {
		if (object instanceof Map.Entry) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Entries with a null value are never contained. The entry ("a", 1) is contained only
			// when map.get("a") equals 1.
			return value != null && value.equals(map.get(key));
		}
		return false;
	}

	@Override
	public final int copyIntoArray(Object[] target, int offset) {
		// Returns the index just past the last entry written, as the list view computes it.
		return asList().copyIntoArray(target, offset);
	}
}
