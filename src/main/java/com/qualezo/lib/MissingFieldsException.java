package com.qualezo.lib;

public final class MissingFieldsException extends RuntimeException {
   public MissingFieldsException(MessageOwner message) {
      // The text names no fields, and the message argument is not used.
      super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
   }
}
