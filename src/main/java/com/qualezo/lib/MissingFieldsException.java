package com.qualezo.lib;

/**
 * Thrown when a message is missing required fields. The lite runtime cannot tell which
 * fields are missing.
 */
public final class MissingFieldsException extends RuntimeException {
   public MissingFieldsException(FieldSet2<?, ?> message) {
      // The text names no fields, and the message argument is not used.
      super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
   }

  public MissingFieldsException(GeneratedMessage unfinishedMessage) {
    super("Message was missing required fields.  "
        + "(Lite runtime could not determine which fields were missing).");
  }

  /**
   * The unfinished message is never read, so the text names no fields.
   */
  public MissingFieldsException(ProtoMessage unfinishedMessage) {
    super("Message was missing required fields.  "
        + "(Lite runtime could not determine which fields were missing).");
  }
}
