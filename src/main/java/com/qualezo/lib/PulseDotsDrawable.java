/*
 * Draws three filled dots in a row whose radii pulse between 70% and 100%, each shifted in time
 * from the one before. draw ends with invalidateSelf, so the drawable keeps redrawing itself while
 * it is drawn. Its intrinsic size is totalWidth by dotSize.
 */
package com.qualezo.lib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.SystemClock;

public class PulseDotsDrawable extends DebugDrawable {
    public static final int spacing = DensityUtil.dpToPx(2);
    public static final int radius = DensityUtil.dpToPx(4);
    public static final int dotSize = radius * 2;

    // Width of three dots with a gap between each
    public static final int totalWidth = dotSize + spacing + dotSize + spacing + dotSize;

    public Paint paint = new Paint();

    public PulseDotsDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Each cycle is 1400 ms: a sine half-wave over the first 600 ms, then 800 ms at rest. For
     * example, t = 300 gives sin(0.5π) = 1, and t = 1000 gives 0.
     */
    public final float pulseScale(long timeStamp) {
        long duration = 600;
        long total = duration + 800;
        timeStamp = timeStamp % total;

        if (timeStamp > duration) return 0.0f;

        return (float) Math.abs(Math.sin((timeStamp / (float) duration) * Math.PI));
    }

    @Override
    public void draw(Canvas canvas) {
        long timeStamp = SystemClock.uptimeMillis();

        // The base scale is 0.7 plus up to 0.3 of the pulse, so a dot never shrinks below 70% of
        // radius.
        float scale1 = 0.7f + pulseScale(timeStamp) * 0.3f;

        int delay = 200;
        // The second and third dots read the curve 200 ms and 400 ms ahead, so their peaks are
        // staggered.
        float scale2 = 0.7f + pulseScale(timeStamp + delay) * 0.3f;

        delay = delay * 2;
        float scale3 = 0.7f + pulseScale(timeStamp + delay) * 0.3f;

        // Centers sit dotSize + spacing apart at height radius, so a full-scale dot fits exactly
        // within the intrinsic width and height.
        canvas.drawCircle(radius, radius, radius * scale1, paint);
        canvas.drawCircle(radius + dotSize + spacing, radius, radius * scale2, paint);
        canvas.drawCircle(radius + (dotSize + spacing) * 2, radius, radius * scale3, paint);

        // This requests another frame at once, which keeps the pulse moving with no separate
        // animator.
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public int getIntrinsicWidth() {
        return totalWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return dotSize;
    }
}
