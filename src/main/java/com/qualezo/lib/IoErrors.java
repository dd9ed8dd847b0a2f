package com.qualezo.lib;

import java.io.IOException;

public interface IoErrors {
  /**
   * Extends IOException, so handlers for IOException also catch it.
   */
  class IoFailure extends IOException {
    public IoFailure(String message) {
      super(message);
    }

    public IoFailure(Throwable cause) {
      super(cause);
    }
  }

  public static interface Marker {
  }
}
