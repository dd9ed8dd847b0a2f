/*
 * IOException for protocol parsing errors, plus a factory that builds the exception for an invalid
 * wire type in a message tag.
 */
package com.qualezo.lib;

import java.io.IOException;

public class ProtocolIoException extends IOException {
  public ProtocolIoException(final String message) {
    super(message);
  }

  public static InvalidWireTypeException invalidWireType() {
    return new InvalidWireTypeException("Protocol message tag had invalid wire type.");
  }
}
