/*
 * Probes once, at class load, whether the protobuf ExtensionRegistry class is on the classpath,
 * holding it, or null when absent.
 */
package com.qualezo.lib;

public final class ExtensionRegistryLoader {
  public static final Class<?> EXTENSION_REGISTRY_CLASS;

  static {
    Class<?> cls;
    try {
      cls = Class.forName("com.google.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException ignored) {
      cls = null;
    }
    EXTENSION_REGISTRY_CLASS = cls;
  }

}
