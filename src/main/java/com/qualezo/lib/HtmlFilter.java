/*
 * Parses text as HTML into styled text. Null gives an empty builder, and extra is not used.
 */
package com.qualezo.lib;

import android.text.Html;
import android.text.SpannableStringBuilder;

public class HtmlFilter extends SpanApplier {

    @Override
    public CharSequence convert(CharSequence s, Object extra) {
        if (s == null) return new SpannableStringBuilder();

        return Html.fromHtml(s.toString());
    }
}
