/*
 * Checks word boundaries in text, a slice that starts at the absolute position offset, with a word
 * BreakIterator for the default locale. text must be set before any call. checkOffset accepts
 * offsets from 0 to text.length() and reports errors in absolute positions; for offset 10 and a
 * 5-character text, 7 gives "Invalid offset: 17. Valid range is [10, 15]".
 */
package com.qualezo.lib;

import java.text.BreakIterator;
import java.util.Locale;

public class WordBoundaryHelper {

    public BreakIterator wordIterator;
    public String text;
    public int offset;

    public WordBoundaryHelper() {
        Locale locale = Locale.getDefault();

        wordIterator = BreakIterator.getWordInstance(locale);
    }

    public final void checkOffset(int off) {
        if (off < 0 || off > text.length()) {
            throw new IllegalArgumentException("Invalid offset: " + (off + offset)
                + ". Valid range is [" + offset + ", " + (text.length() + offset) + "]");
        }
    }

    /**
     * The parameter hides the offset field, and a word ends where the code point before it is a
     * letter or digit; 0 is always false.
     */
    public final boolean isWordEnd(int offset) {
        return offset >= 1
            && offset <= text.length()
            && Character.isLetterOrDigit(text.codePointBefore(offset));
    }

    /**
     * A word starts where the code point at the position is a letter or digit, so text.length() is
     * always false.
     */
    public final boolean isWordStart(int offset) {
        return offset >= 0
            && offset < text.length()
            && Character.isLetterOrDigit(text.codePointAt(offset));
    }
}
