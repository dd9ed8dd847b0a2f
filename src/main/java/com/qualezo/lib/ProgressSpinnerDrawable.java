package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A one-shot burst played over a glyph (the heart of a lone-heart message): a disc grows over the
 * glyph and shrinks away again, then two rings of dots fly outwards, turning as they go, and fade.
 * {@link #progress} runs from 0 to 1 over {@link #duration} after {@link #startDelay}; the fields
 * describe the current frame, so a view may draw it itself as {@link #draw} does.
 */
public class ProgressSpinnerDrawable extends DebugDrawable {

    /** Told once the burst has played to its end. */
    public interface OnSpinnerFinished {
        void onFinished(ProgressSpinnerDrawable drawable);
    }

    /** Part of the run in which the disc grows; it shrinks in the same time after that. */
    private static final float DISC_PART = 0.25f;

    public long duration = 1000L;
    public long startDelay = 0L;
    public final Paint outerPaint = dotPaint();
    public final Paint innerPaint = dotPaint();
    public final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Degrees the inner dots lag behind the outer ones. */
    public float arcOffset = 0f;
    /** How far the outer dots fly, as a multiple of the glyph size. */
    public float maxScale = 1.5f;
    /** Subtracted from maxScale to give the disc's size against the glyph size. */
    public float innerInset = 0.5f;
    public int dotCount = 8;
    /** Degrees the dots turn over the run. */
    public float rotation = 0f;
    public float progress = 0f;
    /** Size of the disc, 0 (none) to 1 (full). */
    public float fadeValue = 0f;
    /** The glyph size: the smaller side of the bounds. */
    public float width;
    public final RectF outerBounds = new RectF();
    public final RectF innerBounds = new RectF();
    public ValueAnimator animator;
    public OnSpinnerFinished listener;
    private final float dotSize = DensityUtil.dpToPx(3);

    private static Paint dotPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /** Sets the glyph area the burst is centred on. */
    public void updateBounds(Rect bounds) {
        setBounds(bounds);
        width = Math.min(bounds.width(), bounds.height());
        applyProgress(progress);
    }

    /** Plays the burst once; {@code listener} is told when it ends. */
    public void startAnimation(OnSpinnerFinished listener) {
        this.listener = listener;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(animation -> {
            applyProgress((Float) animation.getAnimatedValue());
            invalidateSelf();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ProgressSpinnerDrawable.this.listener != null) {
                    ProgressSpinnerDrawable.this.listener.onFinished(ProgressSpinnerDrawable.this);
                }
            }
        });
        applyProgress(0f);
        animator.start();
    }

    /** Works out the frame for a progress of 0..1. */
    public final void applyProgress(float progress) {
        this.progress = progress;
        if (progress < DISC_PART) {
            fadeValue = progress / DISC_PART;
        } else if (progress < 2 * DISC_PART) {
            fadeValue = 1f - (progress - DISC_PART) / DISC_PART;
        } else {
            fadeValue = 0f;
        }
        // the dots leave when the disc is at its largest
        float burst = progress <= DISC_PART ? 0f : (progress - DISC_PART) / (1f - DISC_PART);
        float eased = 1f - (1f - burst) * (1f - burst);
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float outerRadius = width / 2f * (1f + (maxScale - 1f) * eased);
        float innerRadius = outerRadius * 0.8f;
        outerBounds.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        innerBounds.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);
        int alpha = burst == 0f ? 0 : (int) (255 * (1f - burst));
        float stroke = dotSize * (1f - burst * 0.5f);
        outerPaint.setAlpha(alpha);
        innerPaint.setAlpha(alpha);
        outerPaint.setStrokeWidth(stroke);
        innerPaint.setStrokeWidth(stroke * 0.75f);
    }

    @Override
    public void draw(Canvas canvas) {
        float xCenter = getBounds().exactCenterX();
        float yCenter = getBounds().exactCenterY();
        for (int i = 0; i < dotCount; i++) {
            canvas.drawArc(outerBounds, (progress - 1) * rotation + (360f / dotCount * i + 1), 0.1f, false, outerPaint);
        }
        for (int i = 0; i < dotCount; i++) {
            canvas.drawArc(innerBounds, (progress - 1) * rotation + (360f / dotCount * i + 1 - arcOffset), 0.1f, false, innerPaint);
        }
        float discDiameter = (maxScale - innerInset) * (width * fadeValue);
        canvas.drawCircle(xCenter, yCenter, discDiameter / 2f, fadePaint);
        if (fadeValue != 0) {
            canvas.drawCircle(xCenter, yCenter, (discDiameter - 8) / 2f, centerPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fadePaint.setAlpha(alpha);
        centerPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fadePaint.setColorFilter(colorFilter);
        centerPaint.setColorFilter(colorFilter);
        outerPaint.setColorFilter(colorFilter);
        innerPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
