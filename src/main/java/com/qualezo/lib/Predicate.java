/*
 * A single test that reports whether a value of type T matches.
 */
package com.qualezo.lib;

public interface Predicate<T> {
    boolean evaluate(T t);
}
