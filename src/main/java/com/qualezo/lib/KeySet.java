package com.qualezo.lib;

import java.util.Iterator;

/**
 * Key view over a SortedArrayMap; the fieldMap argument is ignored.
 */
public final class KeySet extends EntrySet {
  public final SortedArrayMap map;
  
  public KeySet(SortedArrayMap backing, ReadOnlyFieldMap fieldMap) {
    super(backing, null);
    this.map = backing;
  }

  @Override
  public final Iterator iterator() {
    return new EntryIterator(map, null);
  }
}
