/*
 * Supplies a single integer value on request.
 */
package com.qualezo.lib;

public interface ValueProvider {
    int getValue();
}
