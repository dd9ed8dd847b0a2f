package com.qualezo.lib;

/**
 * Where a {@link FilteredIterable} reads its elements from, afresh each time it is iterated.
 */
public interface ElementSource extends Iterable<Object> {
}
