package com.qualezo.lib;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/** Styled text built piece by piece; a span can be given to each appended piece. */
public class SpanBuilder extends SpannableStringBuilder {

    public SpanBuilder() {
        super();
    }

    public SpanBuilder(CharSequence text) {
        super(text);
    }

    public SpanBuilder appendText(CharSequence text) {
        append(text);
        return this;
    }

    /** Appends the text with the span set over exactly that text. */
    public SpanBuilder appendWithSpan(CharSequence text, Object span) {
        int start = length();
        append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
