/*
 * Provides a lazily published shared registry. getInstance returns globalInstance, filling it once
 * from defaultInstance. The static initializer builds defaultInstance after probing for the full
 * protobuf runtime class.
 */
package com.qualezo.lib;

import java.util.Collections;
import java.util.HashMap;

public class ExtensionRegistry {
  public static final ExtensionRegistry defaultInstance;
  public static volatile ExtensionRegistry globalInstance;

  public static ExtensionRegistry getInstance() {
    ExtensionRegistry result = globalInstance;
    if (result == null) {
      // The volatile read skips locking once the field is set. The second read inside the lock
      // keeps two threads from both assigning it.
      synchronized (ExtensionRegistry.class) {
        result = globalInstance;
        if (result == null) {
          result =
              defaultInstance;
          globalInstance = result;
        }
      }
    }
    return result;
  }

  static {
    try {
      Class.forName("com.google.protobuf.Extension");
    } catch (ClassNotFoundException e) {
      // the full protobuf runtime is optional
    }

    defaultInstance = new ExtensionRegistry(true);
  }

  public ExtensionRegistry() {
    new HashMap<>();
  }

  public ExtensionRegistry(boolean empty) {
    Collections.emptyMap();
  }
}
