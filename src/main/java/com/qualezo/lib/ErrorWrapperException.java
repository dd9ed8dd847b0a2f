/*
 * Exception that carries a FailureReason and uses it as its message.
 */
package com.qualezo.lib;

public class ErrorWrapperException extends ConfigException {
    public FailureReason error;

    public ErrorWrapperException(FailureReason error) {
        this.error = error;
    }

    @Override
    public String getMessage() {
        // With no error attached, the message is null; otherwise it is the error's toString.
        return this.error == null ? null : this.error.toString();
    }

    public ErrorWrapperException() {}
}
