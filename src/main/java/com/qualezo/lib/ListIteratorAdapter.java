/*
 * A read-only bidirectional cursor over an ImmutableSequence. The size is captured once at
 * construction, and a single index marks the gap between the previous and next elements.
 */
package com.qualezo.lib;

import java.util.NoSuchElementException;

public final class ListIteratorAdapter extends ReadOnlyListIterator {
  public final int size;
  public final ImmutableSequence list;

  /**
   * Index of element to be returned by subsequent call to next.
   */
  public int index;

  public ListIteratorAdapter(ImmutableSequence container, int startFrom) {
    this.size = container.size();
    Logger2.checkPositionIndex(startFrom, this.size);

    this.index = startFrom;
    this.list = container;
  }

  public final Object getElement(int i) {
    return this.list.get(i);
  }

  @Override
  public final boolean hasNext() {
    return this.index < this.size;
  }

  @Override
  public final boolean hasPrevious() {
    return this.index > 0;
  }

  @Override
  public final Object next() {
    boolean hasPrevious = this.index < this.size;

    if (!hasPrevious) {
      throw new NoSuchElementException();
    } else {
      // Returns the element, then advances, so after next() returns element i, nextIndex is i+1
      // and previous() would return that same element.
      return this.getElement(this.index++);
    }
  }

  @Override
  public final int nextIndex() {
    return this.index;
  }

  @Override
  public final Object previous() {
    boolean hasPrevious = this.index > 0;

    if (!hasPrevious) {
      throw new NoSuchElementException();
    } else {
      // Decrements first, mirroring next(); at index 0, previousIndex is -1 and previous throws.
      return this.getElement(--this.index);
    }
  }

  @Override
  public final int previousIndex() {
    return this.index - 1;
  }
}
