/*
 * Makes list iterators read-only: add and set always throw UnsupportedOperationException, and
 * subclasses supply traversal.
 */
package com.qualezo.lib;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator<E> extends BaseIterator2<E> implements ListIterator<E> {
   @Override
   @Deprecated
   public final void add(E o) {
      throw new UnsupportedOperationException();
   }

   @Override
   @Deprecated
   public final void set(E o) {
      throw new UnsupportedOperationException();
   }
}
