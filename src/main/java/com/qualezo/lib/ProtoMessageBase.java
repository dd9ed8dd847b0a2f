package com.qualezo.lib;

public class ProtoMessageBase<MessageType extends MessageBase> {
  static {
    ExtensionRegistryLite2.getEmptyRegistry();
  }
}
