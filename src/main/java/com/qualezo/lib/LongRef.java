package com.qualezo.lib;

/** A long that code inside a lambda or callback can set and the caller then read. */
public class LongRef {
    public long value;

    public LongRef() {
    }

    public LongRef(long value) {
        this.value = value;
    }
}
