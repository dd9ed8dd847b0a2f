/*
 * Image view that cross-fades between drawables read from three styled attributes. Each drawable
 * is wrapped in a ScalingDrawable and skipped when absent. currentIndex is the requested image and
 * displayedIndex is the one on screen. An animated setIndex sets currentIndex at once and fades
 * the shown drawable out over half the duration. Its end callback then copies currentIndex into
 * displayedIndex, shows that drawable and fades it in over the other half. One update listener
 * drives both halves through applyAlpha, and the static helpers let the listener classes act on
 * the owner they hold.
 */
package com.qualezo.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.qualezo.lib.ui.common.base.BaseImageView;

import java.util.ArrayList;
import java.util.List;

public class AnimatedToggleImageView extends BaseImageView {

    public List<Drawable> drawables = new ArrayList<Drawable>();
    public int currentIndex;
    public int displayedIndex;
    public AnimatorBuilder animation;
    public int halfDuration;
    public OwnerAnimatorUpdateListener updateListener;

    public AnimatedToggleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs,
                Styleables.ToggleImageButton, 0, 0);
        addWrappedDrawable(styledAttrs.getDrawable(1));
        addWrappedDrawable(styledAttrs.getDrawable(2));
        addWrappedDrawable(styledAttrs.getDrawable(3));

        // The total duration attribute defaults to 320, so each half lasts 160; integer division
        // drops an odd remainder, so 321 gives 160 per half and getAnimationDuration then reports
        // 320.
        halfDuration = styledAttrs.getInt(0, 320) / 2;

        styledAttrs.recycle();

        showCurrentDrawable();

        // Shared by the fade-out and the fade-in: each frame passes the animated float straight to
        // applyAlpha.
        updateListener = new OwnerAnimatorUpdateListener(this) {
            void onAnimationUpdate(AnimatedToggleImageView owner, ValueAnimator animator) {
                applyAlpha(owner, (Float) animator.getAnimatedValue());
            }
        };
    }

    public int getAnimationDuration() {
        return halfDuration * 2;
    }

    public int getIndex() {
        return currentIndex;
    }

    public void setIndex(int index, boolean animate) {
        int newIndex = index;
        // Asking for the index already targeted does nothing, even while a fade is in progress.
        if (currentIndex == newIndex) {
            return;
        }
        if (animate) {
            // Set before any frame runs, so getIndex reports the target while the old drawable is
            // still fading out.
            currentIndex = index;
            // Fade out, swap to the new drawable, then fade back in
            AnimatorBuilder animator = new AnimatorBuilder(ValueAnimator.ofFloat(1, 0));
            animator.setDurationMillis(halfDuration);
            animator.addUpdateListener(updateListener);
            animator.addListener(new AnimatorEndListener(this) {

                void onAnimationEnd(AnimatedToggleImageView owner, Animator animator) {
                    setRunningAnimation(owner, null);
                    // Reads currentIndex when the fade-out ends, so a target changed during the
                    // fade is the one that gets shown.
                    setDisplayedIndex(owner, getCurrentIndex(owner));
                    refreshDrawable(owner);
                    runAnimation(owner);
                }
            });
            // Only the fade-out is kept in animation; the fade-in started by runAnimation is not
            // stored.
            animator.animator.start();
            animation = animator;
        } else {
            if (animation != null) {
                animation.animator.cancel();
                animation = null;
            }
            // Restores full alpha and scale on the drawable still shown before both indices jump
            // to the target without animation.
            applyAlpha(1);
            currentIndex = index;
            displayedIndex = index;
            showCurrentDrawable();
        }
    }

    public static void applyAlpha(AnimatedToggleImageView owner, float alpha) {
        owner.applyAlpha(alpha);
    }

    public static void runAnimation(AnimatedToggleImageView owner) {
        owner.runAnimation();
    }

    public static AnimatorBuilder setRunningAnimation(AnimatedToggleImageView owner, AnimatorBuilder animation) {
        owner.animation = animation;
        return animation;
    }

    public static int setDisplayedIndex(AnimatedToggleImageView owner, int displayedIndex) {
        owner.displayedIndex = displayedIndex;
        return displayedIndex;
    }

    public static int getCurrentIndex(AnimatedToggleImageView owner) {
        return owner.currentIndex;
    }

    /**
     * Second half: animates 0 to 1 over halfDuration through the same update listener, bringing
     * the newly shown drawable back to full alpha and scale.
     */
    public final void runAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(halfDuration);
        if (updateListener != null) {
            animator.addUpdateListener(updateListener);
        }
        animator.start();
    }

    public void addDrawable(Drawable drawable) {
        if (drawable != null) {
            drawables.add(drawable);
        }
    }

    public void addWrappedDrawable(Drawable drawable) {
        if (drawable != null) {
            drawables.add(new ScalingDrawable(drawable));
        }
    }

    public final void showCurrentDrawable() {
        // displayedIndex must be a valid position in drawables; with no drawables added this
        // throws.
        setImageDrawable(drawables.get(displayedIndex));
    }

    public static void refreshDrawable(AnimatedToggleImageView owner) {
        owner.showCurrentDrawable();
    }

    /**
     * The same 0 to 1 value sets the ScalingDrawable scale and the drawable alpha mapped to 0 to
     * 255, so 0.5 gives scale 0.5 and alpha 127.
     */
    public final void applyAlpha(float alpha) {
        Drawable drawable = getDrawable();
        if (drawable instanceof ScalingDrawable) {
            ScalingDrawable scalingDrawable = (ScalingDrawable) drawable;
            scalingDrawable.scale = alpha;
            scalingDrawable.invalidateSelf();
        }
        drawable.setAlpha((int) (alpha * 255.0f));
    }
}
