/*
 * A raw ThreadLocal whose value in each thread starts as Boolean false.
 */
package com.qualezo.lib;

public final class BooleanThreadLocal extends ThreadLocal {
    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        return false;
    }
}
