package com.qualezo.lib;

/**
 * Base interface for message objects.
 */
public interface ProtoMessage {
  public boolean isInitialized();

  public MessageBuilder toBuilder();
}
