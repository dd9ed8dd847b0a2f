package com.qualezo.lib;

/**
 * The type of the unused last argument of MapEntryIterator's constructor; callers always pass null,
 * so it is never created.
 */
public final class ArrayMapAccessor {
    private ArrayMapAccessor() {
    }
}
