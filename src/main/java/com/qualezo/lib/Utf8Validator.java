/*
 * Subclasses supply validate and encode. isValid runs validate from state 0 over the range from
 * index to limit and accepts only a returned 0.
 */
package com.qualezo.lib;

/**
 * Validates and encodes UTF-8 bytes.
 */
public abstract class Utf8Validator {
  public abstract int validate(int state, byte[] bytes, int index, int limit);

  public abstract int encode(CharSequence sequence, byte[] bytes, int index, int limit);

  public final boolean isValid(byte[] bytes, int index, int limit) {
    return validate(0, bytes, index, limit) == 0;
  }
}
