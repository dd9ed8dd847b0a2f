/*
 * A mutable key/value entry belonging to a SortedArrayMap. compareTo compares keys only, which is
 * what sorts the entries. equals and hashCode follow the Map.Entry rules: they use both key and
 * value and match any Map.Entry, not only this type. setValue asks the owning map to confirm it is
 * still mutable before changing the value.
 */
package com.qualezo.lib;

import java.util.Map;

public final class SortedEntry implements Comparable, Map.Entry
  {
      public final SortedArrayMap owner;
      public final Comparable key;
      public Object value;

      @Override
  public final int compareTo(Object o)
  {
      // The other object must be a SortedEntry, or the cast throws, and this entry's key must be
      // non-null.
      final SortedEntry arrayMapEntry = (SortedEntry) o;
  return key
  .compareTo(arrayMapEntry
  .key);
  }

      @Override
  public final boolean equals(Object obj)
  {
      if (obj == this) {
  return true;
  }
  if (!(obj instanceof Map.Entry)) {
  return false;
  }
  final Map.Entry entry = (Map.Entry)obj;
  Comparable key = this.key;
  final Object otherKey = entry.getKey();
  if (key == null ? otherKey == null : key.equals(otherKey)) {
  Object value = this.value;
  final Object otherValue = entry.getValue();
  if (value == null ? otherValue == null : value.equals(otherValue)) {
  return true;
  }
  }
  return false;
  }

      public SortedEntry(SortedArrayMap owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;

    }

    @Override
  public final Object getKey() {
  return this.key;
  }

    @Override
  public final Object getValue() {
  return this.value;
  }

    @Override
  public final int hashCode()
  {
      int n = 0;
      Comparable key = this.key;
      int hashCode;
      if (key == null) {
          hashCode = 0;
      }
      else {
          hashCode = key.hashCode();
      }
      final Object value = this.value;
      if (value != null) {
          n = value.hashCode();
      }
      // A null key or value contributes 0; for example, a null key with value "x" hashes to
      // "x".hashCode().
      return hashCode ^ n;
  }

    @Override
  public final Object setValue(Object newValue)
  {
      SortedArrayMap.checkMutable(this.owner);
      final Object value = this.value;
      this.value = newValue;
      return value;
  }

    @Override
  public final String toString() {
  final String keyText = String.valueOf(this.key);
  final String valueText = String.valueOf(this.value);
  // Prints "key=value", with nulls printed as "null"; for example, key 3 with value "a" gives
  // "3=a". The builder is sized to the exact length.
  return new StringBuilder(keyText.length() + 1 + valueText.length()).append(keyText).append("=").append(valueText).toString();
      }
  }
