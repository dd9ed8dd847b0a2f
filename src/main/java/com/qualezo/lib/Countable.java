/*
 * Single-method interface for objects that report a count.
 */
package com.qualezo.lib;

public interface Countable {
    int count();
}
