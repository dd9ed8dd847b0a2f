/*
 * Loading this class makes sure ExtensionRegistry's shared instance has been created.
 */
package com.qualezo.lib;

public class ProtoHolder<MessageType extends ProtoMessage> {
  static {
    ExtensionRegistry.getInstance();
  }
}
