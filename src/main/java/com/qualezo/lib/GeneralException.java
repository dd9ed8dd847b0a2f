/*
 * An exception type that carries only a message.
 */
package com.qualezo.lib;

public class GeneralException extends Exception {
  public GeneralException(String message) {
    super(message);
  }
}
