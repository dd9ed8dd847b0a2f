/*
 * LiteMessage implementation with no fields; the constructor keeps nothing from its argument.
 */
package com.qualezo.lib;

public final class Message2 implements LiteMessage {

  public Message2(String s) {
  }
}
