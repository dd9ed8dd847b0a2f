/*
 * Error handler that ignores both throwables it receives.
 */
package com.qualezo.lib;

public final class NoOpErrorHandler extends ThrowableHandler {
    @Override
    public final void onError(final Throwable primary, final Throwable secondary) {
    }
}
