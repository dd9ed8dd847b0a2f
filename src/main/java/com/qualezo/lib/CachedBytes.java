/*
 * Mutable public holder that pairs a byte array with a name and an integer version.
 */
package com.qualezo.lib;

public class CachedBytes {

  public byte[] data;
  public String name;
  public int version = -1;

  public CachedBytes(byte[] data, String name, int version) {
    this.data = data;
    this.name = name;
    this.version = version;
  }
}
