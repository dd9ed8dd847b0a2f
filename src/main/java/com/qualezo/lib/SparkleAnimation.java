package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * A burst of sparkles flying out of the centre of a drawable's bounds: count dots start spread
 * pixels from the centre, move out at speed pixels per 16 ms frame, shrink from at most maxSize
 * pixels to nothing and turn from the start colour to the end colour over the duration; in the
 * last fadeDuration milliseconds they fade out. A {@link SparkleDrawable} draws it; the listener
 * hears each frame (to redraw) and the end.
 */
public class SparkleAnimation implements ValueAnimator.AnimatorUpdateListener {
    public long duration = 1000L;
    public long fadeDuration;
    public int startColor = Color.WHITE;
    public int endColor = Color.WHITE;
    public float maxSize = 4.0F;
    public float speed = 1.0F;
    public int count = 8;
    public float spread;
    public final Rect bounds = new Rect();
    public Listener listener;
    /** Null until {@link #start()}. */
    public ValueAnimator animator;
    public float[] angles;
    public float[] sizes;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSpread(float spread) {
        this.spread = spread;
    }

    public void setBounds(Rect bounds) {
        this.bounds.set(bounds);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts the burst; each sparkle gets a random direction and size. */
    public void start() {
        Random random = new Random();
        angles = new float[count];
        sizes = new float[count];
        for (int i = 0; i < count; i++) {
            angles[i] = (float) (2 * Math.PI * (i + random.nextFloat()) / count);
            sizes[i] = maxSize * (0.5F + 0.5F * random.nextFloat());
        }
        animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSparkleEnd(SparkleAnimation.this);
                }
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (listener != null) {
            listener.onSparkleFrame(this);
        }
    }

    /** Draws the sparkles at the animation's current time; nothing when it is not running. */
    public void draw(Canvas canvas, Paint paint) {
        if (!isRunning()) {
            return;
        }
        float fraction = animator.getAnimatedFraction();
        float elapsed = fraction * duration;
        int color = (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
        float remaining = duration - elapsed;
        float alpha = fadeDuration > 0 && remaining < fadeDuration ? remaining / fadeDuration : 1.0F;
        paint.setColor(color);
        paint.setAlpha((int) (Color.alpha(color) * alpha));
        float distance = spread + speed * elapsed / 16.0F;
        for (int i = 0; i < angles.length; i++) {
            float x = bounds.exactCenterX() + (float) Math.cos(angles[i]) * distance;
            float y = bounds.exactCenterY() + (float) Math.sin(angles[i]) * distance;
            canvas.drawCircle(x, y, sizes[i] * (1.0F - fraction), paint);
        }
    }

    public interface Listener {
        void onSparkleFrame(SparkleAnimation animation);

        void onSparkleEnd(SparkleAnimation animation);
    }
}
