/*
 * Generic base whose only code makes ExtensionRegistry.getInstance() run when the class is
 * initialized.
 */
package com.qualezo.lib;

public class ProtoMessageBase<MessageType extends MessageBase> {
  static {
    ExtensionRegistry.getInstance();
  }
}
