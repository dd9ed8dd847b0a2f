/*
 * Appends a secondary piece of text to an input and styles only the appended range, using a text
 * appearance built from a dimension resource and one colour, a span object kept on the instance,
 * and optionally an extra span.
 */
package com.qualezo.lib;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.cung.gintext.hollow.R;

public class SecondaryTextDecorator extends SpanApplier {

    public final TextAppearanceSpan textAppearanceSpan;
    public boolean applyExtraSpan;

    public SecondaryTextDecorator(int textColor, boolean applyExtraSpan) {
        this.applyExtraSpan = applyExtraSpan;
        textAppearanceSpan = new TextAppearanceSpan(null, 0, Logger2.getDimension(R.dimen.secondaryTextSizeForDecorators), ColorStateList.valueOf(textColor), null);
    }

    @Override
    public CharSequence decorate(CharSequence input, Object t) {
        CharSequence addition = (CharSequence)t;

        if (TextUtils.isEmpty(addition)) return input;

        EditableSnapshot out = toBuilder(input);
        prepare(out);

        int spanStart = out.length();
        out.appendText(addition);
        int spanEnd = spanStart + addition.length();
        out.setSpan(textAppearanceSpan, spanStart, spanEnd, 0);
        if (cachedSpan == null) {
            cachedSpan = new Placeholder3();
        }
        out.setSpan(cachedSpan, spanStart, spanEnd, 0);
        if (applyExtraSpan) {
            out.setSpan(createExtraSpan(), spanStart, spanEnd, 0);
        }

        return out;
    }
}
