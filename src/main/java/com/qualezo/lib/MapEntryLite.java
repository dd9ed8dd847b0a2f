/*
 * Declares an empty generic final class parameterized by key and value types.
 */
package com.qualezo.lib;

public final class MapEntryLite<K, V> {}
