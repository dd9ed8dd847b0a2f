/*
 * Three transition kinds: Up, Right and Fade.
 */
package com.qualezo.lib;

public enum TransitionType {
  Up,
  Right,
  Fade
}
