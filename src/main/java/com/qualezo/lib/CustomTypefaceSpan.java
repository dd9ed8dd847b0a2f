/*
 * Text span that applies a given typeface whenever text is measured or drawn. It fakes any bold or
 * italic that the old paint had but the new typeface lacks.
 */
package com.qualezo.lib;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        // Rejecting null here lets applyTypeface call getStyle without a check.
        if (typeface == null) {
            throw new IllegalArgumentException("typeface is null");
        }
        this.typeface = typeface;
    }

    public final void applyTypeface(Paint paint) {
        int style;
        Typeface typeface = paint.getTypeface();
        if (typeface != null) {
            style = typeface.getStyle();
        } else {
            style = 0;
        }
        // styles the old typeface had but the new one lacks are faked
        int fakeStyle = style & (this.typeface.getStyle() ^ (-1));
        if ((fakeStyle & 1) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & 2) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(this.typeface);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }

    /**
     * Measuring with the same change keeps layout widths in step with what is drawn.
     */
    @Override
    public void updateMeasureState(TextPaint textPaint) {
        applyTypeface(textPaint);
    }
}
