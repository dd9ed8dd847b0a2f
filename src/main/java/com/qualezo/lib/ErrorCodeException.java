/*
 * Checked exception built from an integer code that is not stored.
 */
package com.qualezo.lib;

public final class ErrorCodeException extends Exception {

    public ErrorCodeException(int code) {
    }
}
