package com.qualezo.lib;

import com.qualezo.lib.ui.convo.BubbleView;

/**
 * A sample bubble of the bubble style screen: tapping it edits its side, and it pulses when its
 * side is picked.
 */
public class BubbleDisplay extends BubblePreview {
    public static final float PULSE_SCALE = 1.08f;
    public static final long PULSE_MILLIS = 120L;

    public final BubbleStyleScreen screen;

    public BubbleDisplay(BubbleView bubbleView, BubbleStyleScreen screen) {
        super(bubbleView);
        this.screen = screen;
        bubbleView.setOnClickListener(screen);
    }

    @Override
    public void highlight() {
        bubbleView.animate().cancel();
        bubbleView.setScaleX(1f);
        bubbleView.setScaleY(1f);
    }

    @Override
    public void highlightAnimated() {
        highlight();
        bubbleView.animate().scaleX(PULSE_SCALE).scaleY(PULSE_SCALE).setDuration(PULSE_MILLIS)
                .withEndAction(() -> bubbleView.animate().scaleX(1f).scaleY(1f).setDuration(PULSE_MILLIS).start())
                .start();
    }
}
