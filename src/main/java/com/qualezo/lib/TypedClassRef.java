package com.qualezo.lib;

/**
 * Holds the Class object for T; M only bounds the message type.
 */
public final class TypedClassRef<M extends ExtendableMessage<M>, T> {
  public Class<T> type;
}
