/*
 * Draws optional decorations on a view's canvas. The decorations are a header background, an inset
 * shadow, a bottom line, a divider line and a stroke line. An integer bit mask and a width
 * percentage are read from styled attributes to choose them. Paints are created when the
 * attributes are read, and backgrounds are created lazily on the first draw. The view calls
 * drawDivider with a canvas and an optional scroll source, and all decorations share one
 * horizontal span, centred when a percentage is set.
 */
package com.qualezo.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.R;

public class ViewDividerHelper {
    public final View view;
    public boolean hasBackground;
    public boolean hasInset;
    public boolean hasBottomLine;
    public boolean hasStrokeLine;
    public boolean hasDividerLine;
    public Drawable background;
    public Paint linePaint;
    public Paint dividerPaint;
    /**
     * A value of -1, the default, means full canvas width. Otherwise it is the percentage of width
     * the decorations span.
     */
    public int widthPercent;
    /**
     * When false, drawDivider draws nothing.
     */
    public boolean enabled = true;

    /**
     * The caller keeps ownership of the TypedArray, and it is not recycled here.
     */
    public ViewDividerHelper(View view, TypedArray typedArray) {
        this.view = view;
        readAttributes(typedArray);
    }

    public ViewDividerHelper(View view, AttributeSet attrs) {
        this.view = view;

        // The array is recycled right after it is read, because it is used only within this
        // constructor.
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, Styleables.customStyle);
        readAttributes(a);
        a.recycle();
    }

    public final void readAttributes(TypedArray a) {
        // Mask bits: 1 is background, 2 is inset, 4 is bottom line, 8 is stroke line and 16 is
        // divider line. Any combination is allowed.
        int mask = a.getInt(16, 0);
        hasBackground = CommonUtils2.hasFlags(mask, 1);
        hasInset = CommonUtils2.hasFlags(mask, 1 << 1);
        hasBottomLine = CommonUtils2.hasFlags(mask, 1 << 2);
        hasDividerLine = CommonUtils2.hasFlags(mask, 1 << 4);
        hasStrokeLine = CommonUtils2.hasFlags(mask, 1 << 3);
        widthPercent = a.getInt(17, -1);
        // Each line flag gets a paint. Bottom and stroke lines share linePaint, and the bottom
        // line's paint wins when both are set.
        if (hasBottomLine) {
            linePaint = new Paint();
            linePaint.setColor(ThemeManager.getInstance().getTextMediumGray());
            linePaint.setStrokeWidth(DensityUtil.dpToPx(1));
        }
        if (hasDividerLine) {
            dividerPaint = createLinePaint(view.getContext());
        }
        if (hasStrokeLine && linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(ThemeManager.getInstance().getBackgroundStacked());
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(DensityUtil.density * 0.5f);
        }
    }

    /**
     * Half-dp stroke in the theme's list-divider colour. The divider line uses it, and it is also
     * exposed for reuse.
     */
    public static Paint createLinePaint(Context context) {
        Paint linePaint = new Paint();
        linePaint.setColor(Logger2.resolveColor(context, com.cung.gintext.hollow.R.attr.listview_divider_color));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.density * 0.5f);
        return linePaint;
    }

    public void drawDivider(Canvas canvas, ScrollOffsetProvider scrollOffsetProvider) {
        if (!enabled) return;

        // The header background takes precedence, so the inset drawable is only made when no
        // background exists yet.
        if (hasBackground && background == null) {
            background = ThemeManager.getInstance().createHeaderDrawable();
        }
        int viewRight = canvas.getWidth();

        int lineStartX = 0;
        if (widthPercent >= 0) {
            // For example, a 400px canvas at 50% gives a span of 200, a start of 100 and an end of
            // 300.
            viewRight = viewRight * widthPercent / 100;
            lineStartX = (canvas.getWidth() - viewRight) / 2;
        }
        int lineEndX = lineStartX + viewRight;

        if (hasInset && background == null) {
            ThemeManager themeManager = ThemeManager.getInstance();
            background = themeManager.getTintedDrawable(R.dimen.abc_action_bar_content_inset_material, themeManager.themeState.dark ? Color.WHITE : Color.BLACK);
        }

        if (background != null) {
            // The background's top follows the scroll offset, or 0 without a provider. Its height
            // is the drawable's intrinsic height.
            int scrollOffset = scrollOffsetProvider != null ? scrollOffsetProvider.getScrollOffset() : 0;
            background.setBounds(lineStartX, scrollOffset, lineEndX, scrollOffset + background.getIntrinsicHeight());
            background.draw(canvas);
        }
        if (hasBottomLine) {
            // Drawn on the bottom edge, so part of its stroke falls outside the canvas.
            canvas.drawLine(lineStartX, canvas.getHeight(), lineEndX, canvas.getHeight(), linePaint);
        }
        if (hasDividerLine) {
            // Raised by half the stroke width so the whole line stays visible. For example, a 1px
            // stroke sits at height - 0.5.
            canvas.drawLine(lineStartX, canvas.getHeight() - dividerPaint.getStrokeWidth() / 2f, lineEndX, canvas.getHeight() - dividerPaint.getStrokeWidth() / 2f, dividerPaint);
        }
        if (hasStrokeLine) {
            // Uses linePaint, which is the bottom line's paint when both flags are set.
            canvas.drawLine(lineStartX, canvas.getHeight() - linePaint.getStrokeWidth() / 2f, lineEndX, canvas.getHeight() - linePaint.getStrokeWidth() / 2f, linePaint);
        }
    }

    /**
     * Supplies a vertical offset that moves the background as content scrolls.
     */
    public interface ScrollOffsetProvider {
        public int getScrollOffset();

    }

    @Override
    public String toString() {
        return ToStringHelper.describe(this);
    }
}
