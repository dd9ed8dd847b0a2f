package com.qualezo.lib;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.List;

/**
 * A character style that is set over text ranges of a spannable text, for example to highlight
 * the ranges a {@link TextRangeProvider} supplies.
 */
public class RangeStyle {
    public final Spannable text;
    public final CharacterStyle style;

    public RangeStyle(Spannable text, CharacterStyle style) {
        this.text = text;
        this.style = style;
    }

    /**
     * Sets a copy of the style over each range; ranges outside the text are clipped, reversed
     * start and end are swapped.
     */
    public void applyTo(List<TextRange> ranges) {
        int length = text.length();
        for (TextRange range : ranges) {
            int start = Math.max(0, Math.min(range.start, range.end));
            int end = Math.min(length, Math.max(range.start, range.end));
            if (start < end) {
                text.setSpan(CharacterStyle.wrap(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
