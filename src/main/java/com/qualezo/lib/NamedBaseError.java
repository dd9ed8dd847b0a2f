/*
 * A BaseError subtype whose only constructor passes its message straight to the parent.
 */
package com.qualezo.lib;

public class NamedBaseError extends BaseError {
    public NamedBaseError(String message) {
        super(message);
    }
}
