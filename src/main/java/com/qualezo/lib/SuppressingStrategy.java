package com.qualezo.lib;

/**
 * Drops th2 entirely; nothing is attached to th.
 */
public final class SuppressingStrategy extends SuppressedErrorHandler {
    @Override
    public final void addSuppressed(Throwable th, Throwable th2) {
    }
}
