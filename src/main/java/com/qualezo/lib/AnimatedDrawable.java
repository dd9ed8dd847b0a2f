/*
 * Draws an audio clip's controls into its bounds from three pieces of state: whether it plays, a
 * percentage played and a duration string. Each draw lays them out left to right: an icon inset by
 * gap and centred vertically, the duration text right-aligned and inset by gap, and a rounded
 * progress track filling the space between them. The setters invalidate only when a value changes.
 * Alpha and colour filter go to all four paints at once, so the parts always fade together.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The face of an audio clip in a bubble: a play or pause sign, a progress bar and the duration
 * text, in the bubble's colours. An {@link AudioPlayback} drives its state.
 */
public class AnimatedDrawable extends DebugDrawable {

    /** The colours the clip is drawn in. */
    public static class Colors {
        public final int iconColor;
        public final int trackColor;
        public final int progressColor;
        public final int textColor;

        public Colors(int iconColor, int trackColor, int progressColor, int textColor) {
            this.iconColor = iconColor;
            this.trackColor = trackColor;
            this.progressColor = progressColor;
            this.textColor = textColor;
        }

        /** Colours that read on a bubble of the given scheme. */
        public static Colors from(ColorItem scheme) {
            // The icon, progress fill and text all take the scheme's text colour; only the track
            // uses the tertiary colour, so the played part stands out against it.
            return new Colors(scheme.textColor, scheme.tertiaryColor, scheme.textColor, scheme.textColor);
        }
    }

    public final Colors colors;
    public boolean playing;
    /** 0..100. */
    public int progress;
    /**
     * Null draws as an empty string. Assigning the field does not invalidate, so a new value
     * appears at the next draw.
     */
    public String durationText;

    public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * The intrinsic size is 200 x 48 dp, converted to pixels once at construction.
     */
    private final int width = DensityUtil.dpToPx(200);
    private final int height = DensityUtil.dpToPx(48);
    private final int iconSize = DensityUtil.dpToPx(20);
    private final int gap = DensityUtil.dpToPx(8);
    private final int barHeight = DensityUtil.dpToPx(3);

    public AnimatedDrawable(Colors colors) {
        this.colors = colors;
        iconPaint.setColor(colors.iconColor);
        trackPaint.setColor(colors.trackColor);
        progressPaint.setColor(colors.progressColor);
        textPaint.setColor(colors.textColor);
        textPaint.setTextSize(DensityUtil.dpToPx(13));
    }

    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            invalidateSelf();
        }
    }

    /** Sets the played part, clamped to 0..100. */
    public void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0 before the change check, so a call that
        // clamps to the current value redraws nothing.
        progress = Math.max(0, Math.min(100, progress));
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float centerY = bounds.exactCenterY();
        float left = bounds.left + gap;
        float top = centerY - iconSize / 2f;
        if (playing) {
            // pause: two bars
            float bar = iconSize / 3f;
            // Each bar is a third of the icon wide; the second starts at two thirds, leaving the
            // middle third as the gap.
            canvas.drawRect(left, top, left + bar, top + iconSize, iconPaint);
            canvas.drawRect(left + 2 * bar, top, left + iconSize, top + iconSize, iconPaint);
        } else {
            path.reset();
            // The triangle runs from the top-left to the right edge at centre and back to the
            // bottom-left, so it points right.
            path.moveTo(left, top);
            path.lineTo(left + iconSize, centerY);
            path.lineTo(left, top + iconSize);
            path.close();
            canvas.drawPath(path, iconPaint);
        }

        String text = durationText == null ? "" : durationText;
        float textWidth = textPaint.measureText(text);
        float textX = bounds.right - gap - textWidth;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so shifting the baseline by half of ascent plus descent centres the
        // glyphs on centerY.
        canvas.drawText(text, textX, centerY - (metrics.ascent + metrics.descent) / 2f, textPaint);

        float barLeft = left + iconSize + gap;
        float barRight = textX - gap;
        // On narrow bounds or with long text the track has no room, so it is skipped rather than
        // drawn inverted.
        if (barRight > barLeft) {
            float radius = barHeight / 2f;
            rect.set(barLeft, centerY - radius, barRight, centerY + radius);
            canvas.drawRoundRect(rect, radius, radius, trackPaint);
            // The fill reuses the track rect with a shorter right edge: with a 100 px track and
            // progress 40, it ends 40 px after barLeft.
            rect.right = barLeft + (barRight - barLeft) * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        iconPaint.setAlpha(alpha);
        trackPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        iconPaint.setColorFilter(colorFilter);
        trackPaint.setColorFilter(colorFilter);
        progressPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Nothing fills the bounds, so the pixels around the shapes stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
