/*
 * Reads and writes a float text size through a pair of accessor methods.
 */
package com.qualezo.lib;

public interface TextSizeAccessor {
  float getTextSizeDirect();
  void setTextSizeDirect(float newTextSizeDirect);
}
