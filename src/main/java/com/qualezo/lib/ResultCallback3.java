/*
 * Single-method callback that receives one value of type T.
 */
package com.qualezo.lib;

public interface ResultCallback3<T> {
    void onResult(T value);
}
