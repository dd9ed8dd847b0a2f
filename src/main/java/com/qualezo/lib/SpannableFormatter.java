package com.qualezo.lib;

public class SpannableFormatter extends SpanApplier {

    @Override
    public CharSequence format(CharSequence formatString, Object value) {
        SpanBuilder label = toSpanBuilder(formatString);

        // One SelectionSpan covers the whole formatted string, and the value argument is ignored.
        SelectionSpan button = new SelectionSpan();
        // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        label.setSpan(button, 0, toSpanBuilder(formatString).length(), 33);

        return label;
    }
}
