package com.qualezo.lib.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.qualezo.lib.GifAnimationSpec;
import com.qualezo.lib.GifFrameTarget;
import com.qualezo.lib.ui.common.base.BaseImageView;

/**
 * An image view that can play a GIF. {@link #setAnimationSpec} names what to play and
 * {@link #setAnimation} starts or stops it; while stopped the view keeps whatever image it was
 * given (a preview, or the last frame shown).
 */
public class AnimatedImageView extends BaseImageView implements GifFrameTarget.Listener {

    /** Told when playback replaces the image, so zoom or pan over the old image can be undone. */
    public interface AnimationListener {
        void stopAnimation();
    }

    public GifAnimationSpec animationSpec;
    public GifFrameTarget frameTarget;
    public AnimationListener client;
    public boolean animating;

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClient(AnimationListener client) {
        this.client = client;
    }

    /** A new spec stops the playback of the old one; it plays once animation is switched on. */
    public void setAnimationSpec(GifAnimationSpec spec) {
        if (animationSpec != spec) {
            stopPlayback();
            animationSpec = spec;
            if (animating) {
                startPlayback();
            }
        }
    }

    public boolean canAnimate() {
        return animationSpec != null;
    }

    public void setAnimation(boolean animate) {
        animating = animate;
        if (animate) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    private void startPlayback() {
        if (animationSpec == null || (frameTarget != null && frameTarget.isRunning())) {
            return;
        }
        frameTarget = new GifFrameTarget(getContext(), this, animationSpec);
        frameTarget.start(true);
    }

    /** Stops decoding; the frame on screen stays. */
    public void stopPlayback() {
        if (frameTarget != null) {
            frameTarget.cancel();
            frameTarget = null;
        }
    }

    @Override
    public void onFrameLoaded(Bitmap bitmap, GifFrameTarget target) {
        if (target != frameTarget) {
            return;
        }
        if (client != null) {
            client.stopAnimation();
        }
        setImageBitmap(bitmap);
    }

    @Override
    public void onFrameInvalidated(GifFrameTarget target) {
        if (target == frameTarget) {
            invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayback();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            startPlayback();
        }
    }
}
