package com.qualezo.lib;

import java.util.Iterator;
import java.util.Map;

/**
 * Wraps each entry whose value is a LazyFieldValue in a LazyFieldValue.LazyEntry and passes other entries through.
 * remove acts on the backing iterator.
 */
public final class LazyEntryIterator2<K> implements Iterator {
  public Iterator<Map.Entry<K, Object>> entries;

  public LazyEntryIterator2(Iterator<Map.Entry<K, Object>> entries) {
    this.entries = entries;
  }

  @Override
  public final boolean hasNext() {
    return entries.hasNext();
  }

  @Override
  public final Object next() {
    Map.Entry<K, Object> entry = entries.next();
    if (entry.getValue() instanceof LazyFieldValue) {
      return new LazyFieldValue.LazyEntry<>(entry);
    }
    return entry;
  }

  @Override
  public final void remove() {
    entries.remove();
  }
}
