/*
 * Handles the end of an animation on the host toggle view. It first clears the host's running
 * animation. Unless the animation was canceled, it then shows the current index, refreshes the
 * drawable and calls runAnimation for any next step.
 */
package com.qualezo.lib;

import android.animation.Animator;

public class AnimatorEndListener extends AnimatorListenerBase {

    public final AnimatedToggleImageView host;

    public AnimatorEndListener(AnimatedToggleImageView host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AnimatedToggleImageView.setRunningAnimation(host, null);

        if (canceled) {
            return;
        }

        AnimatedToggleImageView.setDisplayedIndex(host, AnimatedToggleImageView.getCurrentIndex(host));
        AnimatedToggleImageView.refreshDrawable(host);

        AnimatedToggleImageView.runAnimation(host);
    }
}
