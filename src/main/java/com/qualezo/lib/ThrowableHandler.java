package com.qualezo.lib;

/**
 * Receives a throwable together with a second one that occurred while handling it (for example a
 * failure while closing a resource after the first failure).
 */
public abstract class ThrowableHandler {
    public abstract void onError(Throwable primary, Throwable secondary);
}
