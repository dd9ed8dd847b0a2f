/*
 * BaseException subclass that only passes a message, and optionally a cause, to its parent.
 */
package com.qualezo.lib;

public class ServiceException extends BaseException {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
