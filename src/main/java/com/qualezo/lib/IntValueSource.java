/*
 * Supplies a single int value on demand.
 */
package com.qualezo.lib;

public interface IntValueSource {
    int getIntValue();
}
