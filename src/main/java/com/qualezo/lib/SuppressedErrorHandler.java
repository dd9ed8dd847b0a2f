/*
 * Abstract hook that attaches a suppressed throwable to an original one.
 */
package com.qualezo.lib;

public abstract class SuppressedErrorHandler {
  public abstract void addSuppressed(Throwable originalThrowable, Throwable suppressed);
}
