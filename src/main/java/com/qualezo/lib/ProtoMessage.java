package com.qualezo.lib;

/**
 * Base interface for message objects.
 */
public interface ProtoMessage extends Trackable {
  public boolean isInitialized();

  public int getSerializedSize();

  public ImmutableBytes toByteString();

  public MessageBuilder toBuilder();
}
