package com.qualezo.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * Drawn over a photo cell: while {@link #marked}, a round badge with a tick in the top right
 * corner, in the theme's accent colour with a white ring and tick. Unmarked, it draws nothing. It
 * has no size of its own, so a layer over the photo stretches it to the photo.
 */
public class CellOverlayDrawable extends DebugDrawable {
    public final Context context;
    public boolean marked;
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final int radius = DensityUtil.dpToPx(10);
    private final int margin = DensityUtil.dpToPx(6);

    public CellOverlayDrawable(Context context) {
        this.context = context;
        badgePaint.setColor(ThemeManager.getInstance().settings.accent.color);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dpToPx(1.5f));
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(DensityUtil.dpToPx(2));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!marked) {
            return;
        }
        Rect bounds = getBounds();
        float cx = bounds.right - margin - radius;
        float cy = bounds.top + margin + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        float unit = radius / 2f;
        tick.reset();
        tick.moveTo(cx - unit, cy);
        tick.lineTo(cx - unit / 4f, cy + unit * 0.75f);
        tick.lineTo(cx + unit, cy - unit * 0.6f);
        canvas.drawPath(tick, tickPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
        tickPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
