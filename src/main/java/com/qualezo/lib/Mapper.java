package com.qualezo.lib;

/**
 * A function from one value to another.
 */
public interface Mapper<A, B> {
    B apply(A value);
}
