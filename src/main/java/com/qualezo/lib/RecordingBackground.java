package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the vibrate-pattern recorder: a ring that stands for the recording time (a full
 * turn is the handler's auto-lock time), with each recorded press drawn as an arc in the theme
 * colour and, while recording or replaying, the time run so far as a thin arc. The ring grows with
 * the handler's spring while the recorder is active.
 */
public class RecordingBackground extends Drawable {
    public final FloatifyTouchHandler handler;
    public final Paint paint = new Paint();
    public final RectF oval = new RectF();

    public RecordingBackground(FloatifyTouchHandler handler) {
        this.handler = handler;
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float activity = (float) handler.spring.getCurrentValue();
        float stroke = DensityUtil.dpToPx(3) * (1f + activity);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - DensityUtil.dpToPx(8) - stroke / 2f;
        if (radius <= 0f) {
            return;
        }
        oval.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);

        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(stroke);
        paint.setColor(handler.theme.getSurfaceLightGray());
        canvas.drawOval(oval, paint);

        int pressColor = handler.theme.settings.getPrimary().color;
        IntervalTracker recording = handler.pressTracker;
        int count = recording.count();
        for (int i = 0; i < count; i++) {
            IntervalTracker.Interval interval = recording.get(i);
            drawArc(canvas, handler.obtainArcParams(pressColor, interval.getStart(), interval.getEnd(), Paint.Cap.BUTT), stroke);
        }

        long position;
        if (handler.isPressed()) {
            position = handler.timer.getElapsedMillis();
        } else if (handler.isSending()) {
            position = handler.lockTracker.clock.getElapsedMillis();
        } else {
            return;
        }
        drawArc(canvas, handler.obtainArcParams(handler.theme.getTextMediumGray(), 0L, position, Paint.Cap.ROUND), stroke / 3f);
    }

    /** Draws the arc the style describes: from strokeWidth to strokeMiter of a turn, from the top. */
    public final void drawArc(Canvas canvas, StrokeStyle style, float width) {
        float from = Math.max(0f, Math.min(1f, style.strokeWidth));
        float to = Math.max(from, Math.min(1f, style.strokeMiter));
        paint.setAntiAlias(style.antiAlias);
        paint.setColor(style.strokeColor);
        paint.setStrokeCap(style.strokeCap);
        paint.setStrokeWidth(width);
        canvas.drawArc(oval, -90f + from * 360f, (to - from) * 360f, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
