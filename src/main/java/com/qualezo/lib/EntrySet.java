/*
 * Exposes a SortedArrayMap as a set of entries. It keeps pairs in its sorted entries list and an
 * overflow map, and every change passes checkMutable first.
 */
package com.qualezo.lib;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class EntrySet extends AbstractSet {
  public final SortedArrayMap map;

  /**
   * The entry argument is not stored.
   */
  public EntrySet(SortedArrayMap map, MapEntry entry) {
    this.map = map;
  }

  @Override
  public Iterator iterator() {
    return new MapEntryIterator(map, null);
  }

  @Override
  public boolean contains(Object obj) {
    // A non-entry argument throws ClassCastException instead of returning false.
    Map.Entry entry = (Map.Entry) obj;
    Object value = map.get(entry.getKey());
    Object entryValue = entry.getValue();
    return value == entryValue || (value != null && value.equals(entryValue));
  }

  @Override
  public boolean add(Object obj) {
    Map.Entry entry = (Map.Entry) obj;
    // Only absent pairs are written; putEntry replaces the value of an existing key.
    if (!contains(obj)) {
      map.putEntry((Comparable) entry.getKey(),
          entry.getValue());
      return true;
    }
    return false;
  }

  @Override
  public boolean remove(Object obj) {
    Map.Entry entry = (Map.Entry) obj;
    if (contains(obj)) {
      SortedArrayMap map = this.map;
      Object key = entry.getKey();
      map.checkMutable();
      Comparable comparable = (Comparable) key;
      // A negative index means the key is not in the sorted list, so the overflow map is tried
      // instead.
      int i = map.indexOf(comparable);
      if (i >= 0) {
        map.removeAt(i);
      } else if (!map.overflow.isEmpty()) {
        map.overflow.remove(comparable);
      }

      return true;
    }
    return false;
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public void clear() {
    SortedArrayMap map = this.map;
    map.checkMutable();
    // Both stores must be emptied, or size would still count overflow pairs.
    if (!map.entries.isEmpty()) {
      map.entries.clear();
    }
    if (!map.overflow.isEmpty()) {
      map.overflow.clear();
    }
  }
}
