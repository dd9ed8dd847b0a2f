package com.qualezo.lib;

import java.text.BreakIterator;
import java.util.Locale;

/**
 * Finds word bounds in a window of text around a tap. {@code text} is the window and
 * {@code offsetShift} where it starts in the whole text; offsets given to the methods are within
 * the window.
 */
public class WordFinder {
    public final BreakIterator iterator = BreakIterator.getWordInstance(Locale.getDefault());
    public String text = "";
    public int offsetShift;

    /** Throws when the offset lies outside the window. */
    public void checkOffset(int offset) {
        if (offset < 0 || offset > text.length()) {
            throw new IllegalArgumentException("Invalid offset: " + (offset + offsetShift)
                    + ". Valid range is [" + offsetShift + ", " + (text.length() + offsetShift) + "]");
        }
    }

    /** Whether the character at the offset is a letter or digit. */
    public boolean isOnLetterOrDigit(int offset) {
        return offset >= 0 && offset < text.length() && Character.isLetterOrDigit(text.codePointAt(offset));
    }

    /** Whether the character just before the offset is a letter or digit. */
    public boolean isAfterLetterOrDigit(int offset) {
        return offset >= 1 && offset <= text.length() && Character.isLetterOrDigit(text.codePointBefore(offset));
    }
}
