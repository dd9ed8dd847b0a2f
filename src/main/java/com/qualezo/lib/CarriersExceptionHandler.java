/*
 * Treats a SecurityException from the carriers table as an expected failure: it logs it and
 * returns false. It returns true for every other throwable.
 */
package com.qualezo.lib;

public final class CarriersExceptionHandler extends ContentQuerier.ErrorHandler {
    public CarriersExceptionHandler() {
    }

    @Override
    public boolean onError(Throwable th) {
        if (th instanceof SecurityException) {
            Logger3.warn("Txtr:mms", "Not allowed access to carriers table: %s", th.getMessage());
            return false;
        }
        return true;
    }
}
