package com.qualezo.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate progress spinner: a ring arc that turns and grows and shrinks while running.
 * The host view is redrawn on every frame.
 */
public class DrawableHost extends Drawable implements Animatable {

    /** One full turn of the spinner, in milliseconds. */
    public static final long CYCLE_MS = 1332;

    /** The arc: its colours, stroke and the angle it starts at. */
    public static class Ring {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public int[] colors = new int[]{0xFF000000};
        public int colorIndex;
        public float startAngle;
        public float sweepAngle = 20f;
        public float strokeWidth;
        public float radius;

        Ring() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }

        public void setColors(int[] colors) {
            this.colors = colors;
            colorIndex = 0;
        }

        public int getColor() {
            return colors[colorIndex % colors.length];
        }
    }

    public final Context context;
    public final View parent;
    public final Ring ring = new Ring();
    /** The same ring, under the name some callers use. */
    public final Ring animation = ring;
    public int width;
    public int height;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final RectF arcBounds = new RectF();
    private float rotation;

    public DrawableHost(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float t = (Float) a.getAnimatedValue();
                rotation = 360f * t;
                // The arc grows during the first half of the turn and shrinks during the second.
                ring.sweepAngle = 20f + 250f * (t < 0.5f ? t * 2f : (1f - t) * 2f);
                invalidateSelf();
                DrawableHost.this.parent.invalidate();
            }
        });
    }

    /**
     * Sets the size of the spinner, the radius of its ring and the stroke width, in pixels. The
     * last two are the arrow size of the original spinner, which this one does not draw.
     */
    public void setSizeParameters(double width, double height, double radius, double strokeWidth, float arrowWidth, float arrowHeight) {
        this.width = (int) width;
        this.height = (int) height;
        ring.radius = (float) radius;
        ring.strokeWidth = (float) strokeWidth;
        ring.paint.setStrokeWidth((float) strokeWidth);
        invalidateSelf();
    }

    public void configure(double width, double height, double radius, double strokeWidth, float arrowWidth, float arrowHeight) {
        setSizeParameters(width, height, radius, strokeWidth, arrowWidth, arrowHeight);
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
        Rect b = getBounds();
        float inset = ring.radius > 0
                ? Math.max(ring.strokeWidth / 2f, Math.min(b.width(), b.height()) / 2f - ring.radius)
                : ring.strokeWidth / 2f;
        arcBounds.set(b);
        arcBounds.inset(inset, inset);
        ring.paint.setColor(ring.getColor());
        int save = canvas.save();
        canvas.rotate(rotation, b.exactCenterX(), b.exactCenterY());
        canvas.drawArc(arcBounds, ring.startAngle, ring.sweepAngle, false, ring.paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        ring.paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
        rotation = 0f;
        ring.sweepAngle = 20f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
