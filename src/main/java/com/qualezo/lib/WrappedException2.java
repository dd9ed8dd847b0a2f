/*
 * Error type that carries another exception, passing it to BaseError as the cause.
 */
package com.qualezo.lib;

public class WrappedException2 extends BaseError {

    public WrappedException2(Exception cause) {
        super(cause);
    }
}
