/*
 * Single-method predicate deciding, from an offset and an MmsHeaderProvider, whether to handle an
 * item.
 */
package com.qualezo.lib;

public interface ItemFilter {
    boolean shouldHandle(int offset, MmsHeaderProvider provider);
}
