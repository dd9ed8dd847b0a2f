package com.qualezo.lib;

/**
 * The platform's SpannableStringBuilder with a chaining append that takes null as nothing. Files of
 * this package that do not import android.text.SpannableStringBuilder use this one.
 */
public class SpannableStringBuilder extends android.text.SpannableStringBuilder {
    public SpannableStringBuilder() {
        super();
    }

    public SpannableStringBuilder(CharSequence text) {
        super(text == null ? "" : text);
    }

    /** Appends the text with the span set over just the appended part. */
    public SpannableStringBuilder append(CharSequence text, Object span) {
        if (text == null || text.length() == 0) {
            return this;
        }
        int start = length();
        append(text);
        setSpan(span, start, length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Appends the text (nothing for null) and returns this builder. */
    public SpannableStringBuilder appendText(CharSequence text) {
        if (text != null) {
            append(text);
        }
        return this;
    }
}
