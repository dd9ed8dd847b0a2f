package com.qualezo.lib;

public final class ClientAccessor extends Converter {
  /**
   * Both methods cast to GeneratedMessage; any other type throws ClassCastException.
   */
  @Override
  public final void convert(Object client) {
    ((GeneratedMessage) client).unknownFields.makeImmutable();
  }

  @Override
  public final Object reverse(Object client) {
    return ((GeneratedMessage) client).unknownFields;
  }
}
