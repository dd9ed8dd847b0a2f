/*
 * Binds a ColorAnimator to a BackgroundColorTarget, reading and writing the target's background
 * colour directly as the fade steps.
 */
package com.qualezo.lib;

/**
 * Fades the background color of a {@link BackgroundColorTarget}; see {@link ColorAnimator}.
 */
public class BackgroundColorAnimator extends ColorAnimator {

    public final BackgroundColorTarget target;

    public BackgroundColorAnimator(BackgroundColorTarget target) {
        // The animator starts from the target's present background colour.
        super(target.getBackgroundColorDirect());
        this.target = target;
    }

    public boolean isRunning() {
        return animator != null;
    }

    /**
     * Read fresh on each call, so a colour the target set meanwhile is taken as the start.
     */
    @Override
    protected int currentColor() {
        return target.getBackgroundColorDirect();
    }

    @Override
    protected void applyColor(int color) {
        target.setBackgroundColorDirect(color);
    }
}
