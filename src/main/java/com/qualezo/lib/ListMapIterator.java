/*
 * Walks ArrayMap's entry list by index, then moves to an iterator over the overflow entries, which
 * is created the first time it is needed. remove deletes through the same route the last next
 * took. In the list it steps the index back, so the following next lands on the entry that shifted
 * into the removed slot.
 */
package com.qualezo.lib;

import java.util.Iterator;

/**
 * Iterates array-held entries first, then overflow entries, over the same ArrayMap.
 */
public final class ListMapIterator implements Iterator {
  public final ArrayMap owner;
  public int index;
  public Iterator entryIterator;
  public boolean nextCalled;

  public ListMapIterator(final ArrayMap owner, final ReadOnlyFieldMap fieldMap) {
    this.owner = owner;
    // -1 means no element has been returned yet, so the first next reads index 0.
    this.index = -1;
  }

  public final Iterator getEntryIterator() {
    if (this.entryIterator == null) {
      this.entryIterator = ArrayMap.getOverflowEntries(this.owner).entrySet().iterator();
    }
    return this.entryIterator;
  }

  @Override
  public final boolean hasNext() {
    return this.index + 1 < ArrayMap.getEntryList(this.owner).size() || !ArrayMap.getOverflowEntries(this.owner).isEmpty() && this.getEntryIterator().hasNext();
  }

  @Override
  public final Object next() {
    this.nextCalled = true;
    if (++this.index < ArrayMap.getEntryList(this.owner).size()) {
      return ArrayMap.getEntryList(this.owner).get(this.index);
    }
    return this.getEntryIterator().next();
  }

  @Override
  public final void remove() {
    if (!this.nextCalled) {
      throw new IllegalStateException("remove() was called before next()");
    }
    this.nextCalled = false;
    // This check comes after nextCalled is cleared, so even if it fails, another next is needed
    // before remove.
    ArrayMap.checkMutable(this.owner);
    if (this.index < ArrayMap.getEntryList(this.owner).size()) {
      ArrayMap.removeEntryAt(this.owner, this.index--);
      return;
    }
    this.getEntryIterator().remove();
  }
}
