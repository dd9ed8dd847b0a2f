package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Frames a link preview block: a bar {@link #iconPadding} wide in the preview's colour along the
 * leading edge of every line, and the text indented by the bar plus {@link #verticalSpacing}.
 * {@link PrerenderSpanBuilder} sizes preview images to the width that is left.
 */
public class PrerenderBlockSpan implements LeadingMarginSpan {
    public final int color;
    /** The width of the bar. */
    public int iconPadding;
    /** The gap between the bar and the text. */
    public int verticalSpacing;

    public PrerenderBlockSpan(int color) {
        this.color = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return iconPadding + verticalSpacing;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int oldColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        c.drawRect(x, top, x + dir * iconPadding, bottom, p);
        p.setStyle(style);
        p.setColor(oldColor);
    }
}
