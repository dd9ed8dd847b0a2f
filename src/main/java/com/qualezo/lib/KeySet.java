package com.qualezo.lib;

import java.util.Iterator;

/**
 * Key view over a MapBacking; the fieldMap argument is ignored.
 */
public final class KeySet extends MapSet {
  public final MapBacking map;
  
  public KeySet(MapBacking backing, ReadOnlyFieldMap fieldMap) {
    super(backing, null);
    this.map = backing;
  }

  @Override
  public final Iterator iterator() {
    return new KeyIterator(map, null);
  }
}
