/*
 * A checked IOException subtype that carries only a description message.
 */
package com.qualezo.lib;

import java.io.IOException;

public final class InvalidInputException
    extends IOException {
  public InvalidInputException(final String description) {
    super(description);
  }

}
