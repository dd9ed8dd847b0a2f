package com.qualezo.lib;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak map key for a throwable: it does not keep the throwable alive and compares by identity of
 * the referenced throwable, so a lookup key and a stored key for the same throwable are equal.
 */
public class ThrowableKey extends WeakReference<Throwable> {
    public final int hash;

    public ThrowableKey(Throwable referent, ReferenceQueue<Throwable> queue) {
        super(referent, queue);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        this.hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        if (this == other) {
            return true;
        }
        ThrowableKey that = (ThrowableKey) other;
        return hash == that.hash && get() == that.get();
    }
}
