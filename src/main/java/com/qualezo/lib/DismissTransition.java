package com.qualezo.lib;

/**
 * The one way a popup goes away: its pane is animated out once, then onDismissed runs. After that
 * (completed) further dismissals do nothing. While slideDisabled is set, the pane does not follow
 * a swipe.
 */
public class DismissTransition implements PaneAnimator.SlideGate {
    public final PaneAnimator animator;
    public final Runnable onDismissed;
    public boolean completed;
    public boolean slideDisabled;

    public DismissTransition(PaneAnimator animator, Runnable onDismissed) {
        this.animator = animator;
        this.onDismissed = onDismissed;
    }

    /** Shows the pane as the flags say: with sliding disabled it goes back in place. */
    public void refresh() {
        if (slideDisabled && !completed) {
            animator.reset();
        }
    }

    public void dismiss(TransitionType type) {
        if (completed) {
            return;
        }
        completed = true;
        animator.animateOut(type, onDismissed);
    }

    @Override
    public boolean isSlideEnabled() {
        return !slideDisabled && !completed;
    }
}
