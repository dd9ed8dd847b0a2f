/*
 * Empty generic interface bounded by Throwable, declaring no methods.
 */
package com.qualezo.lib;

public interface ThrowingCallback<T extends Throwable> {
}
