/*
 * A random-access list that can also return a slice of itself for a given index.
 */
package com.qualezo.lib;

import java.util.List;
import java.util.RandomAccess;

public interface SliceableList<E> extends List<E>, RandomAccess {
    SliceableList<E> slice(int i);
}
