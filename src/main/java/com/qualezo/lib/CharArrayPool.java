/*
 * Keeps a per-thread char buffer and a helper that grows a char array.
 */
package com.qualezo.lib;

public abstract class CharArrayPool implements CharBufferSource {
  public static final ThreadLocal<char[]> CHAR_BUFFER = new CharBufferThreadLocal();

  /**
   * Copies only the first size chars into a new array of the given length. The length must be at
   * least size, or arraycopy throws.
   */
  public static final char[] resizeCharArray(char[] previousCharArray, int size, int length) {
    char[] newCharArray = new char[length];
    if (size > 0) System.arraycopy(previousCharArray, 0, newCharArray, 0, size);
    return newCharArray;
  }
}
