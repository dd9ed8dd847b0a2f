/*
 * Draws a timestamp as one or two right-aligned text lines using a Paint and maximum size set from
 * outside. Text setters clear the cached bounds, onDraw re-measures them lazily, and onMeasure
 * sizes the height from maxSize and the line count. When a secondary line exists it is drawn at
 * the top, and the primary line is pushed below it by the secondary height plus lineSpacing.
 * setPaint and setMaxSize must be called before drawing, because onDraw uses both without checks.
 */
package com.qualezo.lib.ui.convo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.qualezo.lib.DensityUtil;
import com.qualezo.lib.TypefaceManager;
import com.qualezo.lib.SmartDateFormatter;
import com.qualezo.lib.ui.common.base.BaseView;

public class TimestampView extends BaseView {
    /**
     * This 8 dp value is both the minimum width the view needs before it draws anything and the
     * extra x offset added to every line.
     */
    public static final int minTextWidth = DensityUtil.dpToPx(8);
    public static final int defaultMinWidth = minTextWidth;
    public static SmartDateFormatter sharedTextHelper;
    public int lineSpacing;
    public Rect maxSize;
    public Paint paint;
    public Rect primaryBounds;
    public String primaryText;
    public Rect secondaryBounds;
    public String secondaryText;
    public boolean hasSecondaryText;

    public TimestampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (sharedTextHelper == null)
            sharedTextHelper = SmartDateFormatter.getInstance();
        setWillNotDraw(false);
        // A 6-unit gap, scaled by TypefaceManager, separates the two lines.
        this.lineSpacing = TypefaceManager.getInstance().scale(6);
    }

    public final Rect ensureBounds(String str, Rect bounds) {
        // Bounds are measured once per text and cached until setPrimaryText or setSecondaryText clears them. An absent
        // secondary line is never measured, so a null one is skipped.
        if (this.hasSecondaryText || str != secondaryText) {
            if (bounds == null) {
                bounds = new Rect();
                this.paint.getTextBounds(str, 0, str.length(), bounds);
            }
        }
        return bounds;
    }

    public Rect getMaxSize() {
        return this.maxSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.primaryBounds = ensureBounds(this.primaryText, this.primaryBounds);
        this.secondaryBounds = ensureBounds(this.secondaryText, this.secondaryBounds);
        // Views measured at 8 dp wide or narrower draw no text.
        if (getMeasuredWidth() > minTextWidth) {
            drawTextLine(canvas, this.primaryText, this.primaryBounds, this.hasSecondaryText ? this.secondaryBounds.height() + this.lineSpacing : 0);
            drawTextLine(canvas, this.secondaryText, this.secondaryBounds, 0);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxSize == null) return;
        int lines = hasSecondaryText ? 2 : 1;
        // Example: if maxSize height is 30 and lineSpacing is 6, two lines give 30*2 + 6 = 66 and
        // one line gives 30.
        setMeasuredDimension(getMeasuredWidth(), maxSize.height()*lines + (lines-1)*lineSpacing);
    }

    public void setPrimaryText(String text) {
        this.primaryText = text;
        this.primaryBounds = null;
    }

    public void setSecondaryText(String text) {
        this.secondaryText = text;
        this.secondaryBounds = null;
        // An empty string counts as no secondary line, which switches onMeasure to one line and
        // makes drawing skip that line.
        this.hasSecondaryText = ! TextUtils.isEmpty(this.secondaryText);
    }

    public void setMaxSize(Rect maxSize) {
        this.maxSize = maxSize;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final void drawTextLine(Canvas canvas, String text, Rect bounds, int y) {
        if (this.hasSecondaryText || text != this.secondaryText) {
            // Subtracting bounds.top, which is negative, puts the text's top at y. Example:
            // maxSize width 100, text width 40 and minTextWidth 8 give x = 68, so every line ends
            // at the same right edge, 108.
            canvas.drawText(text, 0, text.length(), maxSize.width() - bounds.width() + minTextWidth, y - bounds.top, this.paint);
        }
    }
}
