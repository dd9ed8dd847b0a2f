package com.qualezo.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shows and hides a view with a fade: showing makes it visible at alpha 0 and fades in, hiding
 * fades out and then hides it. A view not attached to a window, or an animator with animation
 * turned off, changes at once. The callback, if set, hears each fade that ends.
 */
public class VisibilityAnimator {

    public static final long DURATION_MS = 200;

    public final VisibilityAnimatable target;
    public final View view;
    public AnimatorTask animation;
    public ResultCallback<VisibilityAnimator> callback;
    public boolean animationEnabled = true;
    private boolean visible;

    public VisibilityAnimator(VisibilityAnimatable target) {
        this.target = target;
        this.view = (View) target;
        this.visible = view.getVisibility() == View.VISIBLE;
    }

    /** The visibility the view has or is fading towards. */
    public boolean isVisible() {
        return visible;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void animateVisible(boolean show) {
        if (show == visible && animation == null && (view.getVisibility() == View.VISIBLE) == show) {
            return;
        }
        start(show);
    }

    public void animateVisibility(boolean show) {
        animateVisible(show);
    }

    public void setVisibleAnimated(boolean show) {
        animateVisible(show);
    }

    /** Starts the fade towards the given visibility, replacing a fade still running. */
    public void start(final boolean show) {
        visible = show;
        if (animation != null) {
            AnimatorTask running = animation;
            animation = null;
            running.cancel();
        }
        if (!animationEnabled || !view.isAttachedToWindow()) {
            target.setAlphaDirect(1f);
            target.setViewVisible(show);
            finished();
            return;
        }
        if (show && view.getVisibility() != View.VISIBLE) {
            target.setAlphaDirect(0f);
            target.setViewVisible(true);
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, show ? 1f : 0f);
        fade.setDuration(DURATION_MS);
        final AnimatorTask task = new AnimatorTask(fade);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animation != task) {
                    return;
                }
                animation = null;
                if (!show) {
                    target.setViewVisible(false);
                    target.setAlphaDirect(1f);
                }
                finished();
            }
        });
        animation = task;
        fade.start();
    }

    private void finished() {
        if (callback != null) {
            callback.onResult(this);
        }
    }

    @Override
    public String toString() {
        return "VisibilityAnimator[visible=" + visible + ", running=" + (animation != null) + "]";
    }
}
