/*
 * Mutable event pairing a payload with its class, with a readable toString.
 */
package com.qualezo.lib;

public class TypedEvent<T> {
  public Class<T> type;
  public T payload;

  @Override
  public String toString() {
    return String.format("Event{type: %s, payload: %s}", type, payload);
  }
}
