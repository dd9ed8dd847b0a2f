/*
 * Maps ValueKind ordinals to switch case numbers: MESSAGE to 1, ENUM to 2 and every other kind to
 * 0. A missing constant is skipped through NoSuchFieldError.
 */
package com.qualezo.lib;

public class MessageTypeSwitchMap {
  public static final int[] $SwitchMap$com$mplus$lib$FieldValueType = new int[ValueKind.values().length];

  static {
    try {
      $SwitchMap$com$mplus$lib$FieldValueType[ValueKind.MESSAGE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$mplus$lib$FieldValueType[ValueKind.ENUM.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
