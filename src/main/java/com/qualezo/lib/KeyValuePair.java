/*
 * An empty generic type with two type parameters and no members.
 */
package com.qualezo.lib;

public final class KeyValuePair<K, V> {}
