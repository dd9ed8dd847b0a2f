/*
 * Receives one piece of text in both raw and styled form.
 */
package com.qualezo.lib;

public interface TextConsumer {
  public void putText(String rawText, CharSequence styledText);
}
