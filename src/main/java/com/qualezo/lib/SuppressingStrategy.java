package com.qualezo.lib;

/**
 * Drops suppressed entirely; nothing is attached to primary.
 */
public final class SuppressingStrategy extends SuppressedErrorHandler {
    @Override
    public final void addSuppressed(Throwable primary, Throwable suppressed) {
    }
}
