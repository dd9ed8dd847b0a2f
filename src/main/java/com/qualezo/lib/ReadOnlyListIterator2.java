/*
 * A ListIterator base whose add and set always throw UnsupportedOperationException, leaving
 * traversal to subclasses.
 */
package com.qualezo.lib;

import java.util.ListIterator;

public abstract class ReadOnlyListIterator2<E> extends ReadOnlyIterator<E> implements ListIterator<E> {
   @Deprecated
   public final void add(E element) {
      throw new UnsupportedOperationException();
   }

   @Deprecated
   public final void set(E element) {
      throw new UnsupportedOperationException();
   }
}
