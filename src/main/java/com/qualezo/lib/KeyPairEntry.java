/*
 * Pairs a key pair with its creation time. Two entries are equal only when the times match and
 * both the public and private keys are equal, and the hash combines the same three parts, so it
 * agrees with equals.
 */
package com.qualezo.lib;

import java.security.KeyPair;
import java.util.Arrays;

public final class KeyPairEntry {
  public final KeyPair keyPair;
  public final long createdAt;

  public KeyPairEntry(KeyPair keyPair, long createdAt) {
    this.keyPair = keyPair;
    this.createdAt = createdAt;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof KeyPairEntry)) return false;
    KeyPairEntry other = (KeyPairEntry) obj;
    return this.createdAt == other.createdAt
      && this.keyPair.getPublic().equals(other.keyPair.getPublic())
      && this.keyPair.getPrivate().equals(other.keyPair.getPrivate());
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[] { this.keyPair.getPublic(), this.keyPair.getPrivate(), this.createdAt });
  }
}
