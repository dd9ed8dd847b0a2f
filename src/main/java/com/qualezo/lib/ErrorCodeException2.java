/*
 * ServiceException that also carries an integer error code, set by both constructors alongside the
 * message and the optional cause.
 */
package com.qualezo.lib;

public class ErrorCodeException2 extends ServiceException {
    public final int errorCode;

    public ErrorCodeException2(int i, String str) {
        super(str);
        this.errorCode = i;
    }

    public ErrorCodeException2(int i, String str, Throwable th) {
        super(str, th);
        this.errorCode = i;
    }
}
