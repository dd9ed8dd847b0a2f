/*
 * Exposes a SortedArrayMap's entries as an iterable whose iterator walks that same backing map
 * through an EntryIterator.
 */
package com.qualezo.lib;

import java.util.Iterator;

public final class ArrayIterable extends EntrySet {
   public final SortedArrayMap backing;

   public ArrayIterable(SortedArrayMap map, MapEntry unused) {
      super(map, null);
      this.backing = map;
   }

   public final Iterator iterator() {
      return new EntryIterator(this.backing, null);
   }
}
