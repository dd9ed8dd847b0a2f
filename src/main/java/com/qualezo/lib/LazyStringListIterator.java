/*
 * Read-only list iterator over an UnmodifiableStringList. It opens a list iterator at the given
 * index on the list UnmodifiableStringList.getList returns for outer, and forwards every move and
 * position query to it. add, remove and set always throw UnsupportedOperationException.
 */
package com.qualezo.lib;

import java.util.ListIterator;

public final class LazyStringListIterator implements ListIterator {
  public final UnmodifiableStringList outer;
  public final int index;
  public ListIterator<String> iterator;

  public LazyStringListIterator(UnmodifiableStringList outer, int index) {
    this.outer = outer;
    this.index = index;
    // The index must lie in 0..size of that list, or listIterator throws
    // IndexOutOfBoundsException.
    iterator = UnmodifiableStringList.getList(outer).listIterator(index);
  }

  @Override
  public void add(Object o) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public boolean hasPrevious() {
    return iterator.hasPrevious();
  }

  @Override
  public Object next() {
    return iterator.next();
  }

  @Override
  public int nextIndex() {
    return iterator.nextIndex();
  }

  @Override
  public Object previous() {
    return iterator.previous();
  }

  @Override
  public int previousIndex() {
    return iterator.previousIndex();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public void set(Object o) {
    throw new UnsupportedOperationException();
  }
}
