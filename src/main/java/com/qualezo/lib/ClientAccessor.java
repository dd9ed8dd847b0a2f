package com.qualezo.lib;

public final class ClientAccessor extends Converter {
  /**
   * Both methods cast to BaseMessage; any other type throws ClassCastException.
   */
  @Override
  public final void reverse(Object client) {
    ((BaseMessage) client).unknownFields.makeImmutable();
  }

  @Override
  public final Object convert(Object client) {
    return ((BaseMessage) client).unknownFields;
  }
}
