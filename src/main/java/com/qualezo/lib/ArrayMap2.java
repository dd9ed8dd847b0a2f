/*
 * Map built on SimpleArrayMap storage that adds the java.util.Map view methods. entrySet, keySet
 * and values each create their view once inside a lazily made MapCollectionsImpl, then return that
 * same cached object on later calls, so all three views share one helper bound to this map. putAll
 * grows the backing arrays once, then inserts the incoming entries one by one through put.
 */
package com.qualezo.lib;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap2<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

  public MapCollections<K, V> collections;

  /**
   * Created on first use; every view accessor goes through here, so the helper exists before any
   * view field is read.
   */
  public final MapCollections<K, V> getCollections() {
    if (collections == null) {
      collections = new MapCollectionsImpl(this);
    }
    return collections;
  }

  public ArrayMap2(int capacity) {
    super(capacity);
  }

  public ArrayMap2() {
    super();
  }

  @Override
  public Set<Entry<K, V>> entrySet() {
    MapCollections<K, V> mapCollections = getCollections();
    if (mapCollections.entrySet == null) {
      mapCollections.entrySet = mapCollections.new EntrySet();
    }
    return mapCollections.entrySet;
  }

  @Override
  public Set<K> keySet() {
    MapCollections<K, V> mapCollections = getCollections();
    if (mapCollections.keySet == null) {
      mapCollections.keySet = mapCollections.new KeySet();
    }
    return mapCollections.keySet;
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> map) {
    int sOffer = this.size;
    int tOffer = map.size();
    int newSize = sOffer + tOffer;

    // Grow the backing arrays once before inserting all entries
    int offset = this.size;
    int[] oldHashes = this.hashes;
    Object[] oldArray = this.array;
    // newSize assumes no keys are shared, so it may overshoot. Example: size 3 plus 4 incoming
    // gives 7; with hashes.length 4 the arrays grow to 7, copying 3 hashes and 6 array slots, one
    // key and one value per entry.
    if (oldHashes.length < newSize) {
      allocArrays(newSize);
      if (this.size > 0) {
        System.arraycopy(oldHashes, 0, this.hashes, 0, offset);
        System.arraycopy(oldArray, 0, this.array, 0, offset << 1);
      }
      freeArrays(oldHashes, oldArray, offset);
    }
    if (this.size != offset) {
      throw new ConcurrentModificationException();
    }

    Iterator<? extends Entry<? extends K, ? extends V>> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Entry<? extends K, ? extends V> next = iterator.next();
      this.put(next.getKey(), next.getValue());
    }
  }

  @Override
  public Collection<V> values() {
    MapCollections<K, V> mapCollections = getCollections();
    if (mapCollections.values == null) {
      mapCollections.values = mapCollections.new ValuesCollection();
    }
    return mapCollections.values;
  }
}
