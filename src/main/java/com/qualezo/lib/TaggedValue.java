/*
 * Mutable holder pairing an int type and a timestamp with an arbitrary payload.
 */
package com.qualezo.lib;

public final class TaggedValue {
    public int type;
    public long timestamp;
    public Object payload;
}
