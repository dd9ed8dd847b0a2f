/*
 * Wraps the whole format string in one SelectionSpan; value is ignored.
 */
package com.qualezo.lib;

import android.text.Spanned;

public class SpannableFormatter extends SpanApplier {

    @Override
    public CharSequence format(CharSequence formatString, Object value) {
        SpanBuilder label = toSpanBuilder(formatString);

        // The span end comes from a second conversion of formatString, so the span covers the full
        // text length.
        SelectionSpan button = new SelectionSpan();
        // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        label.setSpan(button, 0, toSpanBuilder(formatString).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return label;
    }
}
