/*
 * Unchecked exception carrying a message and, optionally, its cause.
 */
package com.qualezo.lib;

public class ProcessingException extends RuntimeException {
    public ProcessingException(String str) {
        super(str);
    }

    public ProcessingException(String str, Throwable th) {
        super(str, th);
    }
}
