/*
 * Unchecked exception whose fixed message says required fields were missing without naming them.
 */
package com.qualezo.lib;

public final class MissingRequiredFieldException extends RuntimeException {
  public MissingRequiredFieldException(ProtoMessage message) {
    super("Message was missing required fields.  (Lite runtime could not "
        + "determine which fields were missing).");
  }
}
