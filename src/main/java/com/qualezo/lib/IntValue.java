/*
 * An immutable int wrapper with value equality. equals requires the exact IntValue class, and
 * hashCode is the value itself, so equal instances hash alike. ZERO is a shared instance.
 */
package com.qualezo.lib;

public final class IntValue {
  public static final IntValue ZERO = new IntValue(0);
  public final int value;

  public IntValue(int value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || IntValue.class != obj.getClass()) {
      return false;
    } else {
      IntValue intValue = (IntValue) obj;
      return value == intValue.value;
    }
  }

  @Override
  public int hashCode() {
    return value;
  }
}
