/*
 * A BackgroundColorSpan with the given colour, under its own type.
 */
package com.qualezo.lib.ui.convo.textselection;

import android.text.style.BackgroundColorSpan;

public class TextSelectionHighlightSpan extends BackgroundColorSpan {
  public TextSelectionHighlightSpan(int color) {
    super(color);
  }
}
