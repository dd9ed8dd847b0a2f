/*
 * Base for read-only list iterators: add and set are final and always throw
 * UnsupportedOperationException, leaving navigation to subclasses.
 */
package com.qualezo.lib;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator<E> extends ReadOnlyIterator<E> implements ListIterator<E> {

  @Override
  @Deprecated
  public final void add(E e) {
    throw new UnsupportedOperationException();
  }

  @Override
  @Deprecated
  public final void set(E e) {
    throw new UnsupportedOperationException();
  }
}
