/*
 * Protocol parse exception that only passes its description to its parent.
 */
package com.qualezo.lib;

public final class TextWrapper extends ProtocolParseException2 {
  public TextWrapper(String description) {
    super(description);
  }
}
