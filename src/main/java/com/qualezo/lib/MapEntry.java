package com.qualezo.lib;

/**
 * The type of the unused last argument of the ArrayMap views' constructors (EntrySet,
 * EntryIterator, ArrayIterable); callers always pass null, so it is never created.
 */
public final class MapEntry {
    private MapEntry() {
    }
}
