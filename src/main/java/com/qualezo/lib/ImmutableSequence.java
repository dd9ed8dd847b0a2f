package com.qualezo.lib;

/** An indexed sequence whose contents never change, so an iterator may capture its size once. */
public interface ImmutableSequence<E> extends IndexedList<E> {
}
