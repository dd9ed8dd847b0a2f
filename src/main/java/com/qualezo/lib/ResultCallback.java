/*
 * Single-method callback that receives one result of type T.
 */
package com.qualezo.lib;

public interface ResultCallback<T> {
    void onResult(T result);
}
