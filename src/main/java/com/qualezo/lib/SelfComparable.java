/*
 * Marker for types that compare only against their own kind.
 */
package com.qualezo.lib;

public interface SelfComparable<T extends SelfComparable<T>> extends Comparable<T> {
}
