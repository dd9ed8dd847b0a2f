package com.qualezo.lib;

/** A sequence whose elements are read by position, from 0 to {@code size() - 1}. */
public interface IndexedList<E> {
    int size();

    E get(int index);
}
