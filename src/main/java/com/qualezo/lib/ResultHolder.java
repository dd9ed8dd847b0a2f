package com.qualezo.lib;

/**
 * Marker for an object that holds a result.
 *
 * @param <R> Type of the held result.
 */
public interface ResultHolder<R> {

}
