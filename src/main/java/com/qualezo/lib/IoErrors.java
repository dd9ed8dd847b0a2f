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

  /**
   * Thrown when a cache store can not change its stored entries.
   */
  class StoreException extends IOException {
    public StoreException(String message) {
      super(message);
    }
  }

  public static interface Marker {
  }
}
