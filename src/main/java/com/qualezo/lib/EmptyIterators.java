/*
 * Holds one shared EmptyIterator and one EmptyIterable instance as static constants for reuse.
 */
package com.qualezo.lib;

import java.util.Iterator;

public final class EmptyIterators {
    public static final Iterator<Object> EMPTY_ITERATOR = new EmptyIterator();
  public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();
}
